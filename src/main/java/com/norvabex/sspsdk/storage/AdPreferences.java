package com.norvabex.sspsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SDK's stored values: config and device values in one file, cached responses in another.
 */
public class AdPreferences {
    private static volatile AdPreferences instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final SharedPreferences cache;

    private AdPreferences(Context context) {
        appContext = context;
        prefs = context.getSharedPreferences("qy_ssp_sdk", Context.MODE_PRIVATE);
        cache = context.getSharedPreferences("qy_ssp_sdk_cache", Context.MODE_PRIVATE);
    }

    public static AdPreferences getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            synchronized (AdPreferences.class) {
                if (instance == null || instance.appContext != app) {
                    instance = new AdPreferences(app);
                }
            }
        }
        return instance;
    }

    public static AdPreferences from(Context context) {
        return getInstance(context);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** The cloud platform's signing switches (ccm, acm, qcm). */
    public void saveGlobalConfig(Map<String, String> config) {
        putAll(config);
    }

    /** Whether the cloud platform's single-block strategy is on (stored "bfs" = 1). */
    public boolean isBlockStrategyEnabled() {
        return "1".equals(getString("bfs"));
    }

    public String getCacheString(String key) {
        return cache.getString(key, "");
    }

    public void putCacheString(String key, String value) {
        cache.edit().putString(key, value).apply();
    }

    public void putCacheAll(Map<String, String> values) {
        SharedPreferences.Editor editor = cache.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
