package com.elravo.sdk.service;

/** The SDK's runtime settings handed to the dynamic render service. */
public class RuntimeConfig {

    private static final RuntimeConfig INSTANCE = new RuntimeConfig();

    public static RuntimeConfig getInstance() {
        return INSTANCE;
    }
}
