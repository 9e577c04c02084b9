package com.elravo.sdk.business.dai;

import androidx.annotation.Nullable;

/** The SDK's access to the on-device DAI module: what the module registered when it started (none until then). */
public final class DaiManager {

    private static final DaiManager INSTANCE = new DaiManager();

    @Nullable
    private volatile DaiStorage storage;

    public static DaiManager getInstance() {
        return INSTANCE;
    }

    private DaiManager() {
    }

    @Nullable
    public DaiStorage getStorage() {
        return storage;
    }

    public void setStorage(@Nullable DaiStorage storage) {
        this.storage = storage;
    }
}
