// Stand-in for the Tmall DAI (Walle) SDK's context holder (not served by any registry): DAI runs in the app's
// process, on the application context the Noah engine was set up with.
package com.tmall.android.dai.internal;

import android.content.Context;

import com.elravo.sdk.business.engine.AdEngine;

public final class SdkContext {

    private static final SdkContext INSTANCE = new SdkContext();

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    private SdkContext() {
    }

    public Context getContext() {
        return AdEngine.getApplicationContext();
    }
}
