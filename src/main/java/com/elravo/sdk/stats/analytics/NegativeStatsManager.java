/*
 * Negative-feedback events go through the shared StatsManager pipeline with their own directory
 * and "wa_negative_" config keys. Apart from the key prefix and the path, configure builds the
 * same settings, with the same defaults, as the other managers. isFlushOnSave returns true, so
 * every save that stores its data successfully is followed right away by flushToDisk. As
 * elsewhere, configure must run before the sampling rules and upload settings take effect.
 */
package com.elravo.sdk.stats.analytics;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.stats.common.StatsConfig;

/**
 * 负反馈数据组件
 *
 */
public class NegativeStatsManager extends StatsManager {
    private static final String NEGATIVE_DATA_DIR = "noah_ads/wa_negative_data";

    public NegativeStatsManager(@NonNull AdEngine adContext, @NonNull StatsConfig statsConfig) {
        super(adContext, statsConfig);
    }

    @Override
    protected String getTag() {
        return "WaBusinessStatsManager";
    }

    protected String getDataPath() {
        return NEGATIVE_DATA_DIR;
    }

    /**
     * Returns the same value as the StatsManager default, so each successful onSave ends with
     * flushToDisk.
     */
    @Override
    protected boolean isFlushOnSave() {
        return true;
    }

    @Override
    public void configure() {
        StatsConfig.Builder builder = new StatsConfig.Builder();
        // Only the upload switch key has no "wa_negative_" prefix; it is shared with the business
        // and performance managers.
        builder.setDataPath(getDataPath())
            .setUploadUrl(mAdContext.getConfig().getString("wa_negative_upload_url", "https://sdk-log.example/sdk_log"))
            .setDelFileCount(mAdContext.getConfig().getInt("wa_negative_del_file_count", 20))
            .setUploadMaxLength(mAdContext.getConfig().getInt("wa_negative_upload_max_length", 2048))
            .setFileCount(mAdContext.getConfig().getInt("wa_negative_file_count", 100))
            .setSaveInterval(mAdContext.getConfig().getInt("wa_negative_save_interval", 60))
            .setDays(mAdContext.getConfig().getInt("wa_negative_days", 7))
            .setUploadInterval(mAdContext.getConfig().getInt("wa_negative_upload_interval", 60))
            .setSaveCount(mAdContext.getConfig().getInt("wa_negative_save_count", 50))
            .setUploadSwitch(mAdContext.getConfig().getString("log_upload_switch", ""))
            .setTaskTime(mAdContext.getConfig().getInt("wa_negative_task_time", 10));
        // Installed before the sampling rules are loaded, because those rules are read from this
        // config.
        statsConfig.setConfig(builder.build());
        loadSamplingRules(statsConfig.getSamplingRules());
    }
}
