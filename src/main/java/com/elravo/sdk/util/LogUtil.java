package com.elravo.sdk.util;

import android.util.Log;

/**
 * Debug log lines of the SDK: a tag and the parts of the line (session, slot, class, message ...), joined by spaces.
 */
public final class LogUtil {

    private LogUtil() {
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Object[]) {
                    part = join((Object[]) part);
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static void print(int level, String tag, Object[] parts) {
        Log.println(level, StringUtil.isEmpty(tag) ? "Noah" : tag, join(parts));
    }

    public static void d(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void logDebug(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void printLog(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void log(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void logInfo(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void logTask(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void logStep(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void logWithSession(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void printCoreLog(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void printAdLog(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }
}
