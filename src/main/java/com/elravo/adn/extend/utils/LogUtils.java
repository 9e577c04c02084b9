package com.elravo.adn.extend.utils;

import com.elravo.logger.util.RunLog;

public class LogUtils {
    public static final String TAG = "SplashBanner";

    public static void logMessage(String msg) {
        RunLog.d(TAG, msg);
    }
}
