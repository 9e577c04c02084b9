// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.ui;

import android.app.Application;

import com.alimm.tanx.core.TanxCoreManager;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;

import adnstub.AdnStub;

public final class TanxSdk {
    private static volatile TanxConfig config;

    private TanxSdk() {
    }

    /** Keeps the config and answers on the main thread: an error without an application, else success. */
    public static void init(Application application, TanxConfig tanxConfig, TanxInitListener listener) {
        if (application == null || tanxConfig == null) {
            AdnStub.post(() -> listener.error(-1, "application or config is null"));
            return;
        }
        config = tanxConfig;
        AdnStub.post(listener::succ);
    }

    public static TanxConfig getConfig() {
        return config;
    }

    public static TanxCoreManager getSDKManager() {
        return TanxCoreSdk.getSDKManager();
    }
}
