// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;

public final class AdActionUtil {
    private AdActionUtil() {
    }

    /** Bit `index` (from 1) of the switches. */
    public static int getFlag(int switches, int index) {
        return (switches >> (index - 1)) & 1;
    }

    /** Opens the ad's landing page in the browser and reports it. */
    public static void openLandingPage(Context context, AdModel adModel, boolean a, boolean b, BackUrlInfo backUrlInfo, String sourceAppend,
                                       int c, int d, int adSource, boolean rewardThreshold, String playState, int position, boolean closedByUser) {
        openLandingPage(context, adModel, a, b, backUrlInfo, sourceAppend, c, d, adSource, rewardThreshold, playState, position, closedByUser, 0);
    }

    public static void openLandingPage(Context context, AdModel adModel, boolean a, boolean b, BackUrlInfo backUrlInfo, String sourceAppend,
                                       int c, int d, int adSource, boolean rewardThreshold, String playState, int position, boolean closedByUser,
                                       int sceneLabel) {
        String url = adModel.getLandingUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ReportUtils.record("landingOpen", adModel);
    }
}
