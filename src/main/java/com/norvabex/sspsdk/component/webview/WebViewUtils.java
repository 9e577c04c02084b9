package com.norvabex.sspsdk.component.webview;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;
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

    /** The Baidu search box serves searches when no other search app is named. */
    public static boolean isBaiduSearchBox(String packageName) {
        return isBlank(packageName) || packageName.startsWith("com.baidu.searchbox");
    }

    /** A url the SDK does not open: blank or not http(s). */
    public static boolean isBlockedUrl(String url) {
        return isBlank(url) || !(url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Opens the deeplink, in the given app when packageName is set and checkPackage asks so. */
    public static boolean openDeeplink(boolean checkPackage, Context context, String url, String packageName) {
        if (isBlank(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (checkPackage && !isBlank(packageName)) {
            intent.setPackage(packageName);
        }
        return start(context, intent);
    }

    /** Starts the app's launcher activity. */
    public static boolean launchApp(Context context, String packageName) {
        if (isBlank(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && start(context, intent);
    }

    /** Opens the app's search for the keyword. */
    public static boolean launchApp(boolean newTask, Context context, String keyword, String packageName) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, keyword);
        if (!isBlank(packageName)) {
            intent.setPackage(packageName);
        }
        if (!newTask) {
            return context.getPackageManager().resolveActivity(intent, 0) != null && startPlain(context, intent);
        }
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        return startPlain(context, intent);
    }

    private static boolean startPlain(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("ssp_sdk", "start activity: " + intent, e);
            return false;
        }
    }

    /** Asks the package installer to install the APK. */
    public static void openFile(String path) {
        Context context = AppContext.getContext();
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ssp_sdk", "install " + path, e);
        }
    }

    /** Dims the activity's window behind a popup. */
    public static void setBackgroundAlpha(float alpha, Context context) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
