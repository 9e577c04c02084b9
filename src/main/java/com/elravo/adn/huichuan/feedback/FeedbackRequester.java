/*
 * Sends one GET request to a tracking URL through HttpClient, with the extra flag
 * enable_intercept_over_size set. It reports back through the optional callback: true with the
 * HTTP status on success, false with -1 on error. An empty URL returns at once and the callback is
 * never called.
 */
package com.elravo.adn.huichuan.feedback;

import android.text.TextUtils;

import com.elravo.adn.huichuan.utils.http.HttpCallback;
import com.elravo.adn.huichuan.utils.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class FeedbackRequester {
    public static void sendFeedbackRequest(String url, final FeedbackCallback callback) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, Object> requestExtras = new HashMap<>();
        requestExtras.put("enable_intercept_over_size", Boolean.TRUE);
        HttpCallback listener = new HttpCallback() {
            @Override
            public void onError(Throwable error, String msg) {
                if (callback != null) {
                    callback.onResult(false, -1);
                }

            }

            @Override
            public void onSuccess(int statusCode, byte[] data, int dataLength) {

                if (callback != null) {
                    callback.onResult(true, statusCode);
                }
            }

        };

        HttpClient.get(url, null, requestExtras, listener);
    }
}
