/*
 * Callback contract for request results, reporting either a status code or a success string, each
 * with retry and timeout details.
 */
package com.norvabex.sspsdk.http;

public interface ResultListener {

    /**
     *  返回的结果
     */
    void onStatus(int result, ResultInfo requestInfo);

    /**
     * 请求成功
     */
    void onSuccess(String e, ResultInfo requestInfo);

    class ResultInfo {
        //重试次数
        public int retryCount;
        //超时请求
        public int timeoutMs;
    }

}
