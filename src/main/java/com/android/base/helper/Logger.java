package com.android.base.helper;

import android.util.Log;

/** Debug log: the parts of a message are joined with spaces. */
public final class Logger {
    private static final String TAG = "Logger";
    private static volatile boolean shown = true;

    private Logger() {
    }

    /** Turns the debug log on or off (the debug screen's log switch). */
    public static void setShown(boolean show) {
        shown = show;
    }

    public static void log(Object... parts) {
        if (shown) {
            Log.d(TAG, join(parts));
        }
    }

    public static void logAll(Object... parts) {
        if (shown) {
            Log.i(TAG, join(parts));
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(p);
        }
        return sb.toString();
    }
}
