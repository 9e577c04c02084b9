// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public final class KsAdSDK {
    private static SdkConfig config;
    private static boolean started;

    private KsAdSDK() {
    }

    /** Initialises the SDK: reports success, or a failure when the config gives no app id. */
    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        KsInitCallback callback = sdkConfig.getInitCallback();
        if (callback == null) return;
        if (TextUtils.isEmpty(sdkConfig.getAppId())) {
            callback.onFail(40000, "app id is empty");
        } else {
            callback.onSuccess();
        }
    }

    public static void start() {
        started = config != null;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return KsLoadManager.INSTANCE;
    }
}
