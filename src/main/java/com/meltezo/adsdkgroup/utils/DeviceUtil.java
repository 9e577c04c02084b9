package com.meltezo.adsdkgroup.utils;

import android.content.Context;

public class DeviceUtil {
    /** The device's validation token where the ROM gives one (MIUI), else null. */
    public static String getDeviceToken(Context context) {
        return OSUtils.deviceToken;
    }
}
