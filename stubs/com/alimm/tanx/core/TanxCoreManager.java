// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core;

import android.content.Context;

import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.loader.TanxRequestLoader;

/** The SDK's entry: its version and the request loaders. */
public class TanxCoreManager {
    public static final String SDK_VERSION = "stand-in";

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public ITanxRequestLoader createRequestLoader(Context context) {
        return context == null ? null : new TanxRequestLoader();
    }
}
