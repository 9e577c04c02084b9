package com.elravo.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugUtil {

    private DebugUtil() {
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
