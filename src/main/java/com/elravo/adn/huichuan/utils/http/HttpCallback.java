/*
 * Request result listener: onSuccess gets status, body and length; onError gets a cause and
 * message.
 */
package com.elravo.adn.huichuan.utils.http;

public interface HttpCallback {

    int HTTP_OK = 200;
    int HTTP_BAD_REQUEST = 400;

    /**
     * 返回成功
     */
    void onSuccess(int httpCode, byte[] value, int length);

    /**
     * 返回失败
     */
    void onError(Throwable error, String message);
}
