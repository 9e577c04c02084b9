// Stand-in for Huawei's HMS Ads SDK (com.huawei.hms.ads, not served here): a plain ad service, see adnstub.AdnStub.
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    private static Context context;

    private HwAds() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
