/*
 * Business events go through the shared StatsManager pipeline, with their own data directory and
 * upload settings read from the engine config under the "wa_bus_" keys. configure must run first:
 * it installs the built StatsConfig and starts loading the sampling rules. Every onFlush runs the
 * base flush work and then calls each registered FlushListener. That lets another manager, such as
 * PerformanceStatsManager, write its data whenever this one flushes.
 */
package com.elravo.sdk.stats.analytics;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.stats.common.StatsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务数据组件
 *
 */
public class BusinessStatsManager extends StatsManager {

    private static final String BUS_DATA_DIR = "noah_ads/wa_bus_data";

    /**
     * Listeners are called in the order they were added. The list does no de-duplication, so a
     * listener added twice is called twice on each flush.
     */
    private List<FlushListener> flushListeners;

    public BusinessStatsManager(@NonNull AdEngine adContext, @NonNull StatsConfig statsConfig) {
        super(adContext, statsConfig);
        flushListeners = new ArrayList<>();
    }

    @Override
    protected void onFlush() {
        // The base flush work finishes before any listener is notified.
        super.onFlush();
        for (FlushListener flushListener : flushListeners) {
            flushListener.flush();
        }
    }

    @Override
    protected String getTag() {
        return "WaBusinessStatsManager";
    }

    /**
     * Overridable, so a subclass can move storage without copying configure.
     */
    protected String getDataPath() {
        return BUS_DATA_DIR;
    }

    @Override
    public void configure() {
        StatsConfig.Builder builder = new StatsConfig.Builder();
        // The second argument of each lookup is the value used when the config does not supply
        // one. Only the upload switch uses a key that has no "wa_bus_" prefix, so it is shared
        // with the other managers.
        builder.setDataPath(getDataPath())
            .setUploadUrl(mAdContext.getConfig().getString("wa_bus_upload_url", "https://sdk-log.example/sdk_log"))
            .setDelFileCount(mAdContext.getConfig().getInt("wa_bus_del_file_count", 20))
            .setUploadMaxLength(mAdContext.getConfig().getInt("wa_bus_upload_max_length", 2048))
            .setFileCount(mAdContext.getConfig().getInt("wa_bus_file_count", 100))
            .setSaveInterval(mAdContext.getConfig().getInt("wa_bus_save_interval", 60))
            .setDays(mAdContext.getConfig().getInt("wa_bus_days", 7))
            .setUploadInterval(mAdContext.getConfig().getInt("wa_bus_upload_interval", 60))
            .setSaveCount(mAdContext.getConfig().getInt("wa_bus_save_count", 50))
            .setUploadSwitch(mAdContext.getConfig().getString("log_upload_switch", ""))
            .setTaskTime(mAdContext.getConfig().getInt("wa_bus_task_time", 10));
        // The config must be installed before the next line, because the sampling rules are read
        // back from it.
        statsConfig.setConfig(builder.build());
        loadSamplingRules(statsConfig.getSamplingRules());
    }

    /**
     * Not synchronized with the iteration in onFlush, so listeners are expected to be added during
     * setup.
     */
    public void addFlushListener(@NonNull FlushListener flushListener) {
        flushListeners.add(flushListener);
    }
}
