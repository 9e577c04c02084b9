package com.elravo.sdk.business.subscribe.utils;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.subscribe.model.SubscribeEvent;

import org.json.JSONObject;

/** Reads a subscribe request of the JS side ({"pkg_name", "app_name"}). */
public final class SubscribeEventUtils {

    private SubscribeEventUtils() {
    }

    @Nullable
    public static SubscribeEvent parseEvent(@Nullable JSONObject rawData) {
        if (rawData == null || rawData.optString("pkg_name").isEmpty()) {
            return null;
        }
        SubscribeEvent event = new SubscribeEvent();
        event.packageName = rawData.optString("pkg_name");
        event.appName = rawData.optString("app_name");
        event.time = System.currentTimeMillis();
        return event;
    }
}
