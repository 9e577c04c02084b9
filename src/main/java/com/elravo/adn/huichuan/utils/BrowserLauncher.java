/*
 * Launches the SDK's BrowserActivity for a URL. Each launch builds an Intent with title and url
 * extras. It also creates a new BrowserActivityImp and registers it with SdkActivityImpManager
 * under the decimal text of its hashCode, sending that key as the "data" extra. openLandingPage
 * also copies ad, slot and click-info extras. For video-style splash ads it puts the ad's feed
 * view in a static weak reference on BrowserActivityImp.
 */
package com.elravo.adn.huichuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.webview.BrowserActivity;
import com.elravo.adn.huichuan.webview.BrowserActivityImp;
import com.elravo.api.SdkActivityImpManager;
import com.elravo.sdk.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 打开 web
 */
public class BrowserLauncher {

    private static String getExtraOrDefault(Intent activityIntent, String extraName, String defaultValue) {
        String value = activityIntent != null ? activityIntent.getStringExtra(extraName) : null;
        return value != null ? value : defaultValue;
    }

    /**
     * @param context context
     * @param title   中间的 title
     * @param url     需要打开的 url
     */
    public static void openBrowser(@NonNull Context context, @NonNull String title, @NonNull String url) {
        // With any context other than an Activity, the method starts nothing.
        if (context instanceof Activity) {
            Activity mainActivity = (Activity) context;

            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.setClass(mainActivity, BrowserActivity.class);

            BrowserActivityImp impImpl = new BrowserActivityImp();
            String key = String.valueOf(impImpl.hashCode());
            intent.putExtra("data", key);
            SdkActivityImpManager.register(key, impImpl);

            mainActivity.startActivity(intent);
        }
    }

    /**
     * Returns false for a null ad or a missing feed view; otherwise it is true only for the four
     * listed style codes.
     */
    private static boolean isVideoStyle(@Nullable SplashAdData splashAdData) {
        return splashAdData != null && splashAdData.feedView != null && ("73".equals(splashAdData.style)
                || "24".equals(splashAdData.style)
                || "74".equals(splashAdData.style)
                || "25".equals(splashAdData.style));
    }

    /**
     * 打开落地页
     */
    public static void openLandingPage(@NonNull Context context,
                                       @Nullable SplashAdData splashAdData,
                                       @Nullable HcAdSlot hcAdSlot,
                                       int requestCode,
                                       @NonNull String title,
                                       @NonNull String url,
                                       @Nullable String forbidPageDl,
                                       @NonNull Map<String, String> clickInfoMap) {

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);

        // appName falls back to the ad source when it is empty, and ad_pid is "" when there is no
        // slot; none of these extras are set when ad content is missing.
        if (splashAdData != null && splashAdData.adContent != null) {
            intent.putExtra("ad_app_name", StringUtil.isEmpty(splashAdData.adContent.appName) ? splashAdData.adContent.source : splashAdData.adContent.appName);
            intent.putExtra("ad_app_logo", splashAdData.adContent.logoUrl);
            intent.putExtra("ad_app_pkg", splashAdData.adContent.packageName);
            intent.putExtra("ad_pid", hcAdSlot == null ? "" : hcAdSlot.getSlotId());
        }
        if (hcAdSlot != null && !TextUtils.isEmpty(hcAdSlot.getSlotExtra())) {
            intent.putExtra("wx_app_id", hcAdSlot.getSlotExtra());
        }
        BrowserActivityImp impImpl = new BrowserActivityImp();
        String key = String.valueOf(impImpl.hashCode());
        intent.putExtra("data", key);
        SdkActivityImpManager.register(key, impImpl);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Click-info entries go in after the earlier extras, so a map key such as url replaces
        // that value; forbid_page_dl is written after the map and overrides any entry with that
        // key.
        for (Map.Entry<String, String> entry : clickInfoMap.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // Only the exact string "1" gives true; null gives false.
        intent.putExtra("forbid_page_dl", "1".equals(forbidPageDl));

        if (isVideoStyle(splashAdData)) {
            BrowserActivityImp.mVideoViewRef = new WeakReference<>(splashAdData.feedView);
        }

        // A negative requestCode, e.g. -1, starts the browser directly. A value of 0 or more asks
        // for a result, which needs an Activity, so any other context then starts nothing.
        if (requestCode < 0) {
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

}
