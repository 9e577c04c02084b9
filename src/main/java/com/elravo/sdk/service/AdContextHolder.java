package com.elravo.sdk.service;

import com.elravo.sdk.business.engine.AdEngine;

/** Gives the code that holds no task the SDK's engine. */
public final class AdContextHolder {

    private AdContextHolder() {
    }

    public static AdEngine getAdContext() {
        return AdEngine.getInstance();
    }
}
