package com.elravo.sdk.business.engine;

/**
 * The host's global settings of the SDK (given once when the engine is set up).
 */
public class GlobalConfig {

    private boolean enableReadWriteLock = true;

    public boolean isEnableReadWriteLock() {
        return enableReadWriteLock;
    }
}
