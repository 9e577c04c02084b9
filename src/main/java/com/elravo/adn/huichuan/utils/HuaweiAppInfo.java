/*
 * Reads the installed version code of two fixed packages, com.huawei.appmarket and
 * com.huawei.hwid, through PackageManager via PrivacyProxyCall. Both public getters delegate to
 * getVersionCode, which turns the PackageInfo's int versionCode into its decimal text. A missing
 * package, a null context, an empty package name or any exception yields null instead of throwing,
 * and only a warning is logged.
 */
package com.elravo.adn.huichuan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.torlania.cloud.proxy.PrivacyProxyCall;

public class HuaweiAppInfo {
    private static final String TAG = "HWUtil";

    @Nullable
    public static String getHuaweiAppMarketVersion(Context context) {

        return getVersionCode(context, "com.huawei.appmarket");
    }

    @Nullable
    public static String getHuaweiIdVersion(Context context) {

        return getVersionCode(context, "com.huawei.hwid");
    }

    @Nullable
    private static String getVersionCode(Context context, String packageName) {
        String versionCode = null;
        try {
            PackageInfo hwAppmarket = getPackageInfo(context, packageName);
            if (hwAppmarket != null) {
                versionCode = String.valueOf(hwAppmarket.versionCode);
            }
        } catch (AndroidRuntimeException are) {
            Log.w(TAG, "getVersionCode fail");
        } catch (Exception e) {
            Log.w(TAG, "getVersionCode fail");
        }
        return versionCode;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        // An empty package name returns null before any lookup, and a null context returns null
        // inside the try.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            if (context == null) {
                return packageInfo;
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                packageInfo = PrivacyProxyCall.Proxy.getPackageInfo(packageManager, packageName, 0x80);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "getPackageInfo NameNotFoundException");
        } catch (Exception e) {
            Log.w(TAG, "getPackageInfo Exception");
        }
        return packageInfo;
    }

}
