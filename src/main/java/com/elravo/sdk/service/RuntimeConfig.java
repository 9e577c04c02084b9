package com.elravo.sdk.service;

import com.elravo.sdk.business.engine.AdEngine;

/** The SDK's runtime settings handed to the dynamic render service. */
public class RuntimeConfig {

    private static final RuntimeConfig INSTANCE = new RuntimeConfig();

    public static RuntimeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return AdEngine.getSdkConfig().isDebug();
    }
}
