// Stand-in for vivo's ad SDK (com.vivo.mobilead, not served here): a plain ad service, see adnstub.AdnStub.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public final class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private VAdConfig config;

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Initialises the SDK: reports success, or a failure when the config gives no media id. */
    public void init(Application application, VAdConfig adConfig, VInitCallback callback) {
        if (TextUtils.isEmpty(adConfig.getMediaId())) {
            callback.failed(new VivoAdError(402111, "media id is empty"));
            return;
        }
        config = adConfig;
        callback.suceess();
    }
}
