package com.elravo.api;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdTask;

/** The debug tool's test plug: the ad events of a task (by event number) go to its log. */
public final class SdkTestPlug {

    private static final SdkTestPlug INSTANCE = new SdkTestPlug();

    public static SdkTestPlug getInstance() {
        return INSTANCE;
    }

    private SdkTestPlug() {
    }

    public void addAdEvent(AdTask adTask, int event) {
        RunLog.d("Noah-TestPlug", "slot %s session %s event %d", adTask.getSlotKey(), adTask.getSessionId(), event);
    }
}
