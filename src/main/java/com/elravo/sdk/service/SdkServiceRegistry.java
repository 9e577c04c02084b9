package com.elravo.sdk.service;

import com.elravo.logger.util.RunLog;

/** Counts the ADN classes the SDK's class loader could not load. */
public class SdkServiceRegistry {

    private static final SdkServiceRegistry INSTANCE = new SdkServiceRegistry();
    private int classLoadFailures;

    public static SdkServiceRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void handleClassLoadFailure() {
        classLoadFailures++;
        RunLog.w("Noah-Core", "adn class load failures: %d", classLoadFailures);
    }
}
