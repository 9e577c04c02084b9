package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.engine.AdTask;

/**
 * Result of a demand (cache-filling) load of one ADN.
 */
public interface DemandAdCallback {

    void onDemandResult(@NonNull AdTask adTask, boolean success);
}
