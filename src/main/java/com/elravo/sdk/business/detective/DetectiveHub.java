package com.elravo.sdk.business.detective;

import androidx.annotation.NonNull;

import com.elravo.logger.util.RunLog;

/**
 * Where the ad life records (DetectiveRecord) of the process go: each is written to the run log.
 */
public class DetectiveHub {

    private static final DetectiveHub INSTANCE = new DetectiveHub();

    public static DetectiveHub getInstance() {
        return INSTANCE;
    }

    public void addRecord(@NonNull DetectiveRecord record) {
        RunLog.d("Noah-Detective", "%s", record);
    }
}
