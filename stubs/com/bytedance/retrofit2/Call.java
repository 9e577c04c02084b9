// Stand-in for ByteDance TTNet's com.bytedance.retrofit2.Call (not served by any registry).
package com.bytedance.retrofit2;

/** One prepared request. */
public interface Call<T> {

    /** Sends the request and waits for the response. */
    SsResponse<T> execute() throws Exception;

    void cancel();
}
