package com.elravo.adn.huichuan.utils.log;

import com.elravo.logger.util.RunLog;

/**
 * 汇川日志，统一写入 RunLog
 */
public final class HCLog {

    private HCLog() {
    }

    public static void d(String tag, String msg) {
        RunLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        RunLog.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        RunLog.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        RunLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        RunLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        RunLog.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        RunLog.e(tag, msg);
    }
}
