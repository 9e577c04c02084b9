/*
 * Base for request transports: subclasses implement sendPost and sendGet and may report results
 * through notifySuccess and notifyError, which do nothing when the listener is null.
 */
package com.elravo.adn.huichuan.utils.http;

import java.util.Map;

/**
 * 网络请求调用
 */

public abstract class HttpClientBase {

    /**
     * 发送网络请求
     */
    public abstract void sendPost(final String url, final int timeoutMillis, final Map<String, String> headers, final byte[] params, final HttpCallback listener);

    /**
     * 发送网络请求
     */
    public abstract void sendGet(final String url, final Map<String, String> headers, final Map<String, Object> requestData, final HttpCallback listener);

    /**
     * valueLenght is passed through unchanged; UrlConnectionHttpClient passes the body array's
     * length.
     */
    protected static void notifySuccess(HttpCallback listener, int httpCode, byte[] value, int valueLenght) {
        if (listener != null) {
            listener.onSuccess(httpCode, value, valueLenght);
        }
    }

    protected static void notifyError(HttpCallback listener, Throwable error, String errorMessage) {
        if (listener != null) {
            listener.onError(error, errorMessage);
        }
    }

}
