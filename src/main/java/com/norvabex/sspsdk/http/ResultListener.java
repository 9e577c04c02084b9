package com.norvabex.sspsdk.http;

public interface ResultListener {

    /**
     *  返回的结果
     */
    void onStatus(int result, ResultInfo requestInfo);

    /**
     * 请求失败
     */
    void onFailure(String e, ResultInfo requestInfo);

    class ResultInfo {
        //重试次数
        public int retryCount;
        //超时请求
        public int timeoutMs;
    }

}
