package com.elravo.api;

/**
 * An error of an ad request: a code, a sub code that says where it came from, and a message.
 */
public class AdError {

    public static final AdError SUCCESS = new AdError(0, "success");
    public static final AdError UNKNOWN = new AdError(-1, "unknown error");
    public static final AdError INTERNAL_ERROR = new AdError(1000, "internal error");
    public static final AdError NO_FILL = new AdError(1001, "no fill");
    public static final AdError TIMEOUT = new AdError(1003, "timeout");
    public static final AdError CONFIG_ERROR = new AdError(1004, "config error");
    public static final AdError BIDDING_ERROR = new AdError(1005, "bidding error");
    public static final AdError FILTER_FLOOR_PRICE = new AdError(1006, "below floor price");
    public static final AdError AD_FORBIDDEN = new AdError(1007, "ad forbidden");
    public static final AdError ADN_FREQUENT_SEND_COUNT = new AdError(1101, "adn request count limited");
    public static final AdError ADN_FREQUENT_SHOW_COUNT = new AdError(1102, "adn show count limited");
    public static final AdError ADN_FREQUENT_SHOW_INTERVAL = new AdError(1103, "adn show interval limited");
    public static final AdError ADN_FREQUENT_EXL_NOFILL = new AdError(1104, "adn no fill limited");
    public static final AdError ADN_FREQUENT_EXL_PRICE = new AdError(1105, "adn price below available");

    private final int errorCode;
    private int errorSubCode = -1;
    private String errorMessage;

    public AdError(String message) {
        this(UNKNOWN_CODE, message);
    }

    public AdError(int code) {
        this(code, "");
    }

    public AdError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    private static final int UNKNOWN_CODE = -1;

    public int getErrorCode() {
        return errorCode;
    }

    public int getCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }

    public int getErrorSubCode() {
        return errorSubCode;
    }

    public void setErrorSubCode(int subCode) {
        this.errorSubCode = subCode;
    }

    public void append(String message) {
        this.errorMessage = errorMessage == null || errorMessage.isEmpty() ? message : errorMessage + "; " + message;
    }

    public AdError appendMessage(String message) {
        append(message);
        return this;
    }

    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", subCode=" + errorSubCode + ", message=" + errorMessage + '}';
    }
}
