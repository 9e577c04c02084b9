// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickParams;

/**
 * Carries out a click of a dynamic-template ad: the owner may take it first; an installed app opens; else the app
 * would be downloaded, which the stand-in cannot do, so it falls back to the owner (or the landing page). Returns the
 * download id (0: none started).
 */
public final class AdClickHandler {
    public interface ClickCallback {
        boolean onIntercept(AdModel adModel);

        void onFallback(AdModel adModel);
    }

    private AdClickHandler() {
    }

    public static void handle(Context context, AdModel adModel, ClickParams clickParams) {
        handle(context, adModel, clickParams, null);
    }

    public static int handle(Context context, AdModel adModel, ClickParams clickParams, ClickCallback callback) {
        if (callback != null && callback.onIntercept(adModel)) {
            return 0;
        }
        String pkg = adModel.getAppInfo() == null ? null : adModel.getAppInfo().getPackageName();
        Intent launch = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (callback != null) {
            callback.onFallback(adModel);
        } else {
            AdActionUtil.openLandingPage(context, adModel, false, false, clickParams.backUrlInfo, clickParams.sourceAppend,
                    -1, 1, clickParams.adSource, false, "", -1, false);
        }
        return 0;
    }
}
