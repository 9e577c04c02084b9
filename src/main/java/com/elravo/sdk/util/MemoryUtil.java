package com.elravo.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

import com.elravo.sdk.business.engine.AdEngine;

public final class MemoryUtil {

    private MemoryUtil() {
    }

    /** The device's total memory in bytes. */
    public static long getTotalMemory() {
        Context context = AdEngine.getApplicationContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
