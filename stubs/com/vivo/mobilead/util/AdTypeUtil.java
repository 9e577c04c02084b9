// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

public final class AdTypeUtil {
    private AdTypeUtil() {
    }

    /** An H5 ad has no video: its creative is its web page. */
    public static boolean isH5Ad(AdModel adModel) {
        return adModel.getAdMaterial() == null;
    }
}
