// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether a click on the ad's button or image starts the app's download at once (switch bits 1 and 2). */
public final class AdClickUtil {
    private AdClickUtil() {
    }

    public static boolean isButtonAutoDownload(AdModel adModel) {
        return adModel.getAdDetail() != null && AdActionUtil.getFlag(adModel.getAdDetail().getSwitches(), 1) == 1;
    }

    public static boolean isImageAutoDownload(AdModel adModel) {
        return adModel.getAdDetail() != null && AdActionUtil.getFlag(adModel.getAdDetail().getSwitches(), 2) == 1;
    }
}
