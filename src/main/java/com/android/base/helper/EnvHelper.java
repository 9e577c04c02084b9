package com.android.base.helper;

import android.content.pm.ApplicationInfo;
import com.android.base.application.BaseApp;

/** Whether this is a debuggable (development) build of the app. */
public final class EnvHelper {
    private EnvHelper() {
    }

    public static boolean isEnabled() {
        return (BaseApp.instance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
