package com.norvabex.sspsdk.component.webview;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norvabex.sspsdk.util.AppContext;
import com.torlania.cloud.proxy.PrivacyProxyCall;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's general helpers: strings, installed apps, folders.
 */
public class WebViewUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** A url, id or name that carries nothing: blank or the text "null". */
    public static boolean isEmptyUrl(String s) {
        return isBlank(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isInvalid(String s) {
        return isEmptyUrl(s);
    }

    public static boolean isAppInstalled(String packageName) {
        Context context = AppContext.getContext();
        if (context == null || isBlank(packageName)) {
            return false;
        }
        try {
            PrivacyProxyCall.Proxy.getPackageInfo(context.getPackageManager(), packageName.trim(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isApkInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    public static boolean isInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    public static byte[] toBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encodeBody(String s) {
        return toBytes(s);
    }

    /** The SDK's creative cache folder. */
    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "qy_ssp_cache");
        dir.mkdirs();
        return dir;
    }

    /** Where downloaded APKs go. */
    public static File getDownloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "qy_ssp_download");
        dir.mkdirs();
        return dir;
    }
}
