package com.elravo.sdk.util;

import com.elravo.logger.util.RunLog;

/** Reports a state the SDK should never reach. */
public final class EventReporter {

    private EventReporter() {
    }

    public static void fail(String message) {
        RunLog.e("Noah-Fail", message);
    }
}
