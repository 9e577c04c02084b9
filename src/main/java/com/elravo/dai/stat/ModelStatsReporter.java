package com.elravo.dai.stat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.common.model.StatEvent;
import com.elravo.sdk.service.AdContextHolder;

import java.util.Map;

/** Stats of the DAI model runs: the model, its result, the time it took and its prediction details. */
public final class ModelStatsReporter {

    private ModelStatsReporter() {
    }

    public static void statExloadCompute(@NonNull AdTask task, String modelName, String result, String cost, String predInfo) {
        StatEvent event = new StatEvent("dai", "exload_compute", task);
        putResult(event, modelName, result, cost, predInfo);
        task.getAdContext().getStatsManager().recordEvent(event);
    }

    public static void statAdvertiserCompute(String modelName, String result, String cost, String predInfo,
                                             @Nullable Map<String, String> trackInfo) {
        StatEvent event = new StatEvent("dai", "advertiser_compute");
        putResult(event, modelName, result, cost, predInfo);
        event.putAll(trackInfo);
        AdContextHolder.getAdContext().getStatsManager().recordEvent(event);
    }

    private static void putResult(StatEvent event, String modelName, String result, String cost, String predInfo) {
        event.putString("model_name", modelName);
        event.putString("result", result);
        event.putString("model_cost", cost);
        event.putString("model_pred_info", predInfo);
    }
}
