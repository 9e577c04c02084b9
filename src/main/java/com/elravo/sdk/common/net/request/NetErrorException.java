package com.elravo.sdk.common.net.request;

/** A request that got no usable response: the network failed or the server could not be reached. */
public class NetErrorException extends Exception {

    private final int errorCode;

    public NetErrorException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
