// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

public final class AdStyleUtil {
    /** The style of a video ad (it shows the mute switch); 1 is a picture ad. */
    public static final int STYLE_VIDEO = 4;

    private AdStyleUtil() {
    }

    public static int getStyle(AdModel adModel) {
        return adModel.getAdMaterial() != null && !TextUtils.isEmpty(adModel.getAdMaterial().getVideoUrl()) ? STYLE_VIDEO : 1;
    }
}
