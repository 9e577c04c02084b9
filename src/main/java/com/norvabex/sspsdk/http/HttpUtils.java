package com.norvabex.sspsdk.http;

import com.norvabex.sspsdk.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Opens HTTP(S) connections for downloads (null when the url can't be opened).
 */
public class HttpUtils {

    public static HttpURLConnection openConnection(String url, String method, int timeoutMs,
                                                   Map<String, String> headers) {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            Logger.error("ssp_sdk", "open connection " + url, e);
            return null;
        }
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }
}
