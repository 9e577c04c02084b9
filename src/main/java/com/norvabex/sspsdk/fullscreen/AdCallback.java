/*
 * Reports an asynchronous load's outcome: a result, or an error code and message.
 */
package com.norvabex.sspsdk.fullscreen;

interface AdCallback<T> {
    void onResult(T result);

    void onError(int code, String msg);
}
