package com.android.base.net;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.android.base.application.BaseApp;
import com.android.base.helper.Pref;

import java.util.UUID;

/** The id the app sends for this device: the Android id, or a random one where there is none; kept once made. */
public final class DeviceInfo {
    static final String KEY = "device_id";
    /** The Android id many old devices share. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private DeviceInfo() {
    }

    public static synchronized String getDeviceId() {
        String id = Pref.getString(KEY);
        if (id == null || id.isEmpty()) {
            id = androidId();
            if (id == null || id.isEmpty() || SHARED_ANDROID_ID.equals(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            Pref.edit().putString(KEY, id).apply();
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    static String androidId() {
        try {
            return Settings.Secure.getString(BaseApp.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
