/*
 * Performance events go through the shared StatsManager pipeline under the "wa_perf_" config keys.
 * isFlushOnSave returns false, so onSave stores the data but does not call flushToDisk. The
 * FlushListener callback calls flushToDisk instead. Registering an instance with
 * BusinessStatsManager.addFlushListener therefore writes performance data to disk each time
 * business data flushes.
 */
package com.elravo.sdk.stats.analytics;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.stats.common.StatsConfig;

/**
 * 性能数据统计组件
 *
 */
public class PerformanceStatsManager extends StatsManager implements FlushListener {

    public PerformanceStatsManager(@NonNull AdEngine adContext, @NonNull StatsConfig statsConfig) {
        super(adContext, statsConfig);
    }

    @Override
    protected String getTag() {
        return "WaPerformanceStatsManager";
    }

    @Override
    protected boolean isFlushOnSave() {
        // False means a successful onSave only stores the data; the disk write is left to flush().
        return false;
    }

    @Override
    public void flush() {
        // Called through BusinessStatsManager.onFlush once this manager is registered as a
        // listener.
        flushToDisk();
    }

    @Override
    public void configure() {
        StatsConfig.Builder builder = new StatsConfig.Builder();
        // The path is written inline here rather than returned by an overridable getDataPath.
        builder.setDataPath("noah_ads/wa_perf_data")
            .setUploadUrl(mAdContext.getConfig().getString("wa_perf_upload_url", "https://sdk-log.example/sdk_log"))
            .setDelFileCount(mAdContext.getConfig().getInt("wa_perf_del_file_count", 20))
            .setUploadMaxLength(mAdContext.getConfig().getInt("wa_perf_upload_max_length", 2048))
            .setFileCount(mAdContext.getConfig().getInt("wa_perf_file_count", 100))
            .setSaveInterval(mAdContext.getConfig().getInt("wa_perf_save_interval", 60))
            .setDays(mAdContext.getConfig().getInt("wa_perf_days", 7))
            .setUploadInterval(mAdContext.getConfig().getInt("wa_perf_upload_interval", 60))
            .setSaveCount(mAdContext.getConfig().getInt("wa_perf_save_count", 50))
            .setUploadSwitch(mAdContext.getConfig().getString("log_upload_switch", ""))
            .setTaskTime(mAdContext.getConfig().getInt("wa_perf_task_time", 10));
        statsConfig.setConfig(builder.build());
        loadSamplingRules(statsConfig.getSamplingRules());
    }

}
