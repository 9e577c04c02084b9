package com.meltezo.adsdkgroup.hit;

import android.content.Context;
import android.os.Looper;

import com.android.base.helper.Pref;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import logging.AdLogger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One event of the ad SDK's statistics ("hit"): its properties are posted as a JSON object to the stat
 * server, whose URL is the preference {@link #KEY_HIT_URL} (no built-in address; without it hits are dropped).
 */
public class HitProperty {
    public static final String KEY_HIT_URL = "host_ad_hit";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final JSONObject properties = new JSONObject();

    private HitProperty(String event) {
        put("event", event);
    }

    public static HitProperty hit(String event) {
        return new HitProperty(event);
    }

    public HitProperty put(String key, Object value) {
        try {
            properties.put(key, value == null ? JSONObject.NULL : JSONObject.wrap(value));
        } catch (JSONException e) {
            AdLogger.error("adSdk hit put " + key, e);
        }
        return this;
    }

    public void send() {
        send(false, null);
    }

    /**
     * Sends the hit; with the app's context it carries the app's package. With {@code wait} a caller off the
     * main thread waits (a few seconds at most) until the hit is out.
     */
    public void send(boolean wait, Context context) {
        if (context != null) {
            put("package", context.getPackageName());
        }
        String url = Pref.getString(KEY_HIT_URL);
        if (url == null || url.isEmpty()) {
            AdLogger.log("adSdk hit dropped (no stat server): " + properties);
            return;
        }
        String body = properties.toString();
        Future<?> sent = SENDER.submit(() -> post(url, body));
        if (wait && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                sent.get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                AdLogger.error("adSdk hit wait", e);
            }
        }
    }

    private static void post(String url, String body) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            AdLogger.log("adSdk hit sent " + response.code());
        } catch (Exception e) {
            AdLogger.error("adSdk hit failed", e);
        }
    }
}
