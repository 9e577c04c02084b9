package com.elravo.sdk.service;

import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.common.model.StatEvent;

import java.util.Map;

/** Hands a task's stat event the caller's extra stats fields (RequestInfo.extraRequestInfoForStats), then records it. */
public class ServiceDispatcher {

    public static void dispatch(AdTask adTask, StatEvent stat, Runnable record) {
        Map<String, String> extra = adTask.getRequestInfo().extraRequestInfoForStats;
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                stat.putString(entry.getKey(), entry.getValue());
            }
        }
        record.run();
    }
}
