/*
 * Static facade that forwards every request to one shared HttpClientBase, a DefaultHttpClient
 * until setClient replaces it for all later calls.
 */
package com.elravo.adn.huichuan.utils.http;

import java.util.Map;

/**
 * @brief 网络请求分发工具类
 */
public class HttpClient {

    /**
     * Default connect and read timeout in milliseconds used by both transports.
     */
    public static final int DEFAULT_TIMEOUT = 25000;

    private static HttpClientBase client = new DefaultHttpClient();

    /**
     * 设置网络请求实现
     */
    public static void setClient(HttpClientBase client) {
        HttpClient.client = client;
    }

    /**
     * 发送网络请求
     */
    public static void post(final String url, int timeout, final Map<String, String> headers, final byte[] requestData, final HttpCallback listener) {
        client.sendPost(url, timeout, headers, requestData, listener);
    }

    /**
     * 发送网络请求
     */
    public static void post(final String url, int timeout, final byte[] requestData, final HttpCallback listener) {
        // Same as the five-argument post with null headers.
        client.sendPost(url, timeout, null, requestData, listener);
    }

    /**
     * Sends a GET with null headers and null request data.
     */
    public static void get( final String url, final HttpCallback listener) {
        get(url, null, null, listener);
    }

    /**
     * 发送网络请求
     */
    public static void get( final String url, final Map<String, String> headers, final Map<String, Object> requestData, final HttpCallback listener) {
        client.sendGet(url, headers, requestData, listener);
    }
}
