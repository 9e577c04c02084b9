package com.norvabex.sspsdk.click;

/**
 * A result handed back later.
 */
public interface Callback<T> {
    void onResult(T result);
}
