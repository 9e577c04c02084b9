package com.meltezo.adsdkgroup.config;

import com.meltezo.adsdkgroup.model.task.AdConfig;

/** Holds the ad SDK's strategy configuration. */
public class AdConfigData {
    private static final AdConfigData INSTANCE = new AdConfigData();

    private final AdConfig config = new AdConfig();

    private AdConfigData() {
    }

    public static AdConfigData getInstance() {
        return INSTANCE;
    }

    public AdConfig getConfig() {
        return config;
    }
}
