/*
 * Persists the request body of a task's network request in SharedPreferences, keyed by the task's
 * slot key, and reads it back; buildCacheKey yields the same key that save and read use, so the
 * three must stay in step.
 */
package com.elravo.sdk.business.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.elravo.external.newsharedpreferences.PreferencesHelper;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.common.net.request.NetRequest;

import java.util.Map;

/**
 * 按 slotKey 在 SharedPreferences 中保存与读取请求数据
 */
public class CachedResponseStore {

    private static final String SP_FILE_NAME = "";
    private static final String REQUEST_DATA_KEY = "";

    /**
     * 保存请求数据
     */
    public static void saveResponse(@NonNull AdTask adTask, @NonNull NetRequest netRequest) {
        Context context = adTask.getAdContext().getAppContext();
        String slotKey = adTask.getSlotKey();
        String requestData = extractRequestData(netRequest);
        SharedPreferences.Editor editor = PreferencesHelper.getSharedPreferences(context, SP_FILE_NAME).edit();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getResponse in the same process sees the value.
        editor.putString(REQUEST_DATA_KEY + slotKey, requestData);
        editor.apply();
    }

    /**
     * 提取 NetRequest 中的请求体 requestData
     */
    private static String extractRequestData(@NonNull NetRequest netRequest) {
        // Returns an empty string unless the request data holds a String under REQUEST_DATA_KEY.
        String requestData = "";
        Map data = netRequest.getRequestData();
        Object requestDataValue = data.get(REQUEST_DATA_KEY);
        if (requestDataValue instanceof String) {
            requestData = (String) requestDataValue;
        }
        return requestData;
    }

    /** The key a task's saved request data is stored under. */
    public static String buildCacheKey(@NonNull AdTask adTask) {
        return REQUEST_DATA_KEY + adTask.getSlotKey();
    }

    /**
     * 读取保存的请求数据
     */
    public static String getResponse(@NonNull AdTask adTask) {
        Context context = adTask.getAdContext().getAppContext();
        String slotKey = adTask.getSlotKey();
        // Returns an empty string when nothing was saved for this slot key.
        String requestData = PreferencesHelper.getSharedPreferences(context, SP_FILE_NAME).getString(REQUEST_DATA_KEY + slotKey, "");
        return requestData;
    }

}
