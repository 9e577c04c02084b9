package com.elravo.logger;

import com.elravo.logger.util.RunLog;

/**
 * Exception reporting of the SDK: the exceptions it catches go to the log under one tag.
 */
public final class NHLogger {

    private NHLogger() {
    }

    public static void sendException(Throwable throwable) {
        RunLog.e("Noah-Exception", String.valueOf(throwable), throwable);
    }

    public static void sendException(String message) {
        RunLog.e("Noah-Exception", message);
    }
}
