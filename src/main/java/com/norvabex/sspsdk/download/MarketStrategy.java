/*
 * Sends the user to the app's page in the device's built-in app store. process picks the store
 * package from the RomType and is ok only when the request has a package name and that store is
 * installed. launch opens a market details URI limited to that store package.
 */
package com.norvabex.sspsdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.RomType;

public class MarketStrategy extends AbstractDownloadStrategy {

    protected MarketStrategy(int type) {
        super(type);
    }

    @Override
    @NonNull
    public Result2 process(DownloadRequest request) {
        Result2 result2 = new Result2();
        String marketPackageName = null;
        // RomType 1 to 4 each map to one store package, with RomType 3 choosing by whether the API
        // level is at least 29; any other RomType leaves the package null.
        if (RomType.getRomType() == 2) {
            marketPackageName = "com.bbk.appstore";
        } else if (RomType.getRomType() == 3) {
            marketPackageName = Build.VERSION.SDK_INT >= 29 ?
                    "com.heytap.market" : "com.oppo.market";
        } else if (RomType.getRomType() == 1) {
            marketPackageName = "com.huawei.appmarket";
        } else if (RomType.getRomType() == 4) {
            marketPackageName = "com.xiaomi.market";
        }
        result2.url = marketPackageName;
        // mimeType carries the app's package name here, not a MIME type.
        result2.mimeType = request.getPackageName();
        result2.ok = !TextUtils.isEmpty(result2.mimeType)
                && WebViewUtils.isAppInstalled(result2.url);
        return result2;
    }

    @Override
    public boolean launch(Result2 result2) {
        Context context = this.context;
        String launcherPackageName = result2.url;
        String targetPackageName = result2.mimeType;
        boolean isOK;
        try {
            Uri uri = Uri.parse("market://details" + "?id=" + targetPackageName);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // To ensure Intent is handled only by Market package
            i.setPackage(launcherPackageName);
            // Any failure, such as no matching activity, is logged and turns into false.
            context.startActivity(i);
            RomType.getRomType();
            isOK = true;
        } catch (Exception exception) {
            isOK = false;
            Logger.error("ssp_download", "launcherMarket: ", exception);
        }
        return isOK;
    }
}
