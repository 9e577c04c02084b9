// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

public final class AdCheckUtils {
    private AdCheckUtils() {
    }

    /** Whether the ad shows the extra (download/app) layer: only ads of an app do. */
    public static boolean shouldShowExtra(AdItem adItem) {
        return adItem.getAppInfo() != null;
    }

    /** Whether the ad has the app info its template shows (an app with a name). */
    public static boolean isValid(AdItem adItem) {
        return adItem.getAppInfo() != null && !android.text.TextUtils.isEmpty(adItem.getAppInfo().getName());
    }
}
