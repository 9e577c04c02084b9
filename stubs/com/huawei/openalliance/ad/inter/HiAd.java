// Stand-in for Huawei's PPS ad kit (com.huawei.openalliance.ad, not served here): a plain ad service.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public final class HiAd {
    private static HiAd instance;
    private boolean userInfoEnabled;

    private HiAd() {
    }

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) instance = new HiAd();
        return instance;
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }
}
