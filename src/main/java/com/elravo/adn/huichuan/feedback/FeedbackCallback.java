package com.elravo.adn.huichuan.feedback;

/**
 * 一次上报请求的结果
 */
public interface FeedbackCallback {
    void onResult(boolean success, int statusCode);
}
