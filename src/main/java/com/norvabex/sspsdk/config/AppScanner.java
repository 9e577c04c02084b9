package com.norvabex.sspsdk.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the list of apps installed on the device (stored under "dapl", package names joined by ",").
 */
public class AppScanner {
    private static final AppScanner instance = new AppScanner();

    private final Map<String, AppInfo> installed = new ConcurrentHashMap<>();

    private AppScanner() {
    }

    public static AppScanner getInstance() {
        return instance;
    }

    /** Scans the installed apps in the background. */
    public void requestScanConfig() {
        ThreadPools.getCommonScheduler().execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                try {
                    for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                        AppInfo appInfo = DeviceInfo.getAppInfo(context, info.packageName);
                        if (appInfo != null) {
                            installed.put(info.packageName, appInfo);
                        }
                    }
                    store();
                } catch (Exception e) {
                    Logger.error("ssp_sdk", "scan installed apps", e);
                }
            }
        });
    }

    public void onAppInstalled(String packageName) {
        AppInfo appInfo = DeviceInfo.getAppInfo(AppContext.getContext(), packageName);
        if (appInfo != null) {
            installed.put(packageName, appInfo);
            store();
        }
    }

    public void onAppRemoved(String packageName) {
        if (installed.remove(packageName) != null) {
            store();
        }
    }

    private void store() {
        AdPreferences.getInstance(AppContext.getContext())
                .putString("dapl", TextUtils.join(",", installed.keySet()));
    }
}
