// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ClickInfo;

/** Handles an ad click: an app ad opens its app when installed; the result is the area handled (0 none, 1 app). */
public final class ClickHandler {
    private ClickHandler() {
    }

    public static int handleClick(Context context, AdItem adItem, ClickInfo clickInfo) {
        if (adItem.getAppInfo() != null && AppUtils.isAppInstalled(context, adItem.getAppInfo().getPackageName())) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(adItem.getAppInfo().getPackageName());
            if (intent != null) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return 1;
            }
        }
        return 0;
    }

    public static int dispatchClick(Context context, AdItem adItem, ClickInfo clickInfo, Uri deepLink) {
        return handleClick(context, adItem, clickInfo);
    }
}
