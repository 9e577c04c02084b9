package com.ixtavio.mob.template.dynamic.engine.log;

import android.util.Log;

/**
 * 引擎日志，宿主可通过 setLogger 接管输出
 */
public class Logger {

    private static volatile LogPrinter printer;

    public static void setLogger(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void i(String tag, String msg) {
        LogPrinter p = printer;
        if (p != null) {
            p.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        LogPrinter p = printer;
        if (p != null) {
            p.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogPrinter p = printer;
        if (p != null) {
            p.info(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        LogPrinter p = printer;
        if (p != null) {
            p.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        LogPrinter p = printer;
        if (p != null) {
            p.error(tag, msg, throwable);
        } else {
            Log.e(tag, msg, throwable);
        }
    }

    public static void error(String tag, Throwable throwable) {
        LogPrinter p = printer;
        if (p != null) {
            p.error(tag, throwable);
        } else {
            Log.e(tag, "", throwable);
        }
    }
}
