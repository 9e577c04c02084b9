/*
 * Two URL-opening helpers: one checks whether any installed activity can handle an ACTION_VIEW
 * intent for a URL, and the other hands the URL to Nav.
 */
package com.elravo.adn.huichuan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.external.nav.Nav;

public class IntentUtils {

    public static boolean canResolveUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        try {
            // Resolution uses the application context from HcGlobalSettings, not a caller context;
            // an empty URL, a null PackageManager or any exception gives false.
            PackageManager pm = HcGlobalSettings.getAppContext().getPackageManager();
            if (pm != null) {
                return intent.resolveActivity(pm) != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean openWithNav(Context context, String url) {
        if (context == null) return false;
        return Nav.a(context).u().d(url);
    }

}
