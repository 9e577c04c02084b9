/*
 * Opens the request's download URL in a browser chosen for the device. process picks the browser
 * package for the current RomType, storing it in result2.url with the URL in result2.filePath, and
 * is ok only when both are set. launch sends an ACTION_VIEW intent for that URL aimed at the
 * chosen browser.
 */
package com.norvabex.sspsdk.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.RomType;

import java.util.Arrays;
import java.util.List;

public class BrowserStrategy extends AbstractDownloadStrategy {
    /**
     * Checked in array order; the first installed package wins.
     */
    private static String[] BROWSER_PACKAGE_NAMES = {"com.android.browser", "com.coloros.browser", "com.heytap.browser"};

    protected BrowserStrategy(int type) {
        super(type);
    }

    @Override
    @NonNull
    public Result2 process(DownloadRequest request) {
        Result2 result2 = new Result2();
        String targetPackageName = null;
        // RomType 3 scans the list and RomType 2 checks one fixed package; any other RomType
        // leaves no browser, so ok is false and the next strategy is tried.
        if (RomType.getRomType() == 3) {
            List<String> browsers = Arrays.asList(BROWSER_PACKAGE_NAMES);
            for (String name : browsers) {
                if (WebViewUtils.isAppInstalled(name)) {
                    targetPackageName = name;
                    break;
                }
            }
        } else if (RomType.getRomType() == 2) {
            if (WebViewUtils.isAppInstalled("com.vivo.browser")) {
                targetPackageName = "com.vivo.browser";
            }
        }
        result2.url = targetPackageName;
        result2.filePath = request.getUrl();
        result2.ok = !TextUtils.isEmpty(result2.url) && !TextUtils.isEmpty(result2.filePath);
        return result2;
    }

    @Override
    public boolean launch(Result2 result2) {
        Context context = this.context;
        String filePath = result2.filePath;
        String launcherPackageName = result2.url;
        boolean isOK;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(filePath));
            // Call start activity outside Activity context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            // RomType 2 names an explicit activity class in the package, while RomType 3 only
            // limits the intent to the package and lets the system pick its activity.
            if (RomType.getRomType() == 2) {
                intent.setClassName(launcherPackageName, "com.vivo.browser.BrowserActivity");
            } else if (RomType.getRomType() == 3) {
                intent.setPackage(launcherPackageName);
            }
            // Any exception, such as no matching activity, is logged and turns into false.
            context.startActivity(intent);
            isOK = true;
        } catch (Exception exception) {
            isOK = false;
            Logger.error("ssp_download", "download by ov browser fail!", exception);
        }
        return isOK;
    }
}
