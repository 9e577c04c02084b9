package com.elravo.sdk.util;

/**
 * Result of an ADN SDK's init check (the ADN class's static {@code checkInit(AdnInitCallback)}).
 */
public interface AdnInitCallback {

    void success();

    void error(int code, String msg);
}
