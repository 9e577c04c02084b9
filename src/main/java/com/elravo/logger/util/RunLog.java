package com.elravo.logger.util;

import android.util.Log;

/**
 * The SDK's tagged logcat logger: a message with printf-style arguments; a trailing Throwable is logged with it.
 */
public final class RunLog {

    private RunLog() {
    }

    public static void d(String tag, String msg, Object... args) {
        log(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        log(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        log(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        log(Log.ERROR, tag, msg, args);
    }

    private static void log(int level, String tag, String msg, Object[] args) {
        Throwable tr = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            tr = (Throwable) args[args.length - 1];
        }
        String text = format(msg, args);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag == null ? "Noah" : tag, text == null ? "null" : text);
    }

    private static String format(String msg, Object[] args) {
        if (msg == null || args == null || args.length == 0 || msg.indexOf('%') < 0) {
            if (args == null || args.length == 0 || (args.length == 1 && args[0] instanceof Throwable)) {
                return msg;
            }
            StringBuilder sb = new StringBuilder(String.valueOf(msg));
            for (Object arg : args) {
                if (!(arg instanceof Throwable)) {
                    sb.append(' ').append(arg);
                }
            }
            return sb.toString();
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
