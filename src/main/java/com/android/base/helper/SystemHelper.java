package com.android.base.helper;

import android.os.Looper;
import androidx.core.app.NotificationManagerCompat;
import com.android.base.application.BaseApp;

public final class SystemHelper {
    private SystemHelper() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(BaseApp.instance()).areNotificationsEnabled();
    }
}
