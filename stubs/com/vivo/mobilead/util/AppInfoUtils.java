// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItemData;

public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static boolean hasAppInfo(com.vivo.ad.model.AdData ad) {
        return ad != null && ad.getAppInfo() != null;
    }

    public static boolean hasAppInfo(AdItemData ad) {
        return ad != null && ad.getAppInfo() != null;
    }
}
