package com.android.base.net.exception;

/** An API call that failed: the server's code and the message to show, or a transport/parse failure. */
public class ApiException extends RuntimeException {
    /** Code of a failure that is not the server's answer (no connection, broken body...). */
    public static final int UNKNOWN = -1;

    private final int code;
    private final String displayMessage;
    private final String url;

    public ApiException(int code, String displayMessage, String url) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
        this.url = url;
    }

    /** Wraps any failure of a request; an ApiException is kept as it is. */
    public static ApiException of(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException wrapped = new ApiException(UNKNOWN, e.getMessage(), null);
        wrapped.initCause(e);
        return wrapped;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getUrl() {
        return url;
    }
}
