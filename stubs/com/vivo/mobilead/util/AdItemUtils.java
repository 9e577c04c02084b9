// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItemData;

public final class AdItemUtils {
    private AdItemUtils() {
    }

    public static int getMaterialType(AdItemData ad) {
        return ad.getMaterialType();
    }

    public static String getMaterialUrl(AdItemData ad) {
        return ad.getMaterialUrl();
    }

    public static String getDescription(AdItemData ad) {
        return ad.getDescription();
    }

    /** Whether the material needs no loading before the card is complete (a video plays from its URL). */
    public static boolean isMaterialReady(AdItemData ad) {
        return ad.getMaterialType() == 4 && !TextUtils.isEmpty(ad.getMaterialUrl());
    }
}
