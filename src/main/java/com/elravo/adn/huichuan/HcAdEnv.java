package com.elravo.adn.huichuan;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.AdnInitCallback;

/**
 * The Huichuan network's entry for the mediation SDK (AdnCreator calls {@link #checkInit} by name for
 * adn ids 1, 14 and 15): sets up {@link HcGlobalSettings} from the app once, unless the host set it up first.
 */
@Keep
public class HcAdEnv {

    @Keep
    public static void checkInit(@NonNull AdnInitCallback callback) {
        Context context = AdEngine.getApplicationContext();
        if (context == null) {
            callback.error(-1, "hc init: no application context");
            return;
        }
        init(context);
        callback.success();
    }

    static synchronized void init(@NonNull Context context) {
        if (HcGlobalSettings.getAppContext() != null) {
            return;
        }
        HcGlobalSettings.Builder builder = new HcGlobalSettings.Builder()
                .setAppContext(context.getApplicationContext())
                .setPackageName(context.getPackageName())
                .setAppName(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())))
                .setSdkEnabled(true);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            builder.setAppVersionName(info.versionName).setAppVersion(String.valueOf(info.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.init();
    }

    /** The Huichuan slot of one adn entry of an ad task's level. */
    @NonNull
    static HcAdSlot buildSlot(@NonNull AdnInfo adnInfo, @NonNull AdTask adTask) {
        return new HcAdSlot.Builder()
                .setSlotId(adnInfo.getPlacementId())
                .setSlotKey(adnInfo.getSlotKey())
                .setAppName(HcGlobalSettings.getAppName())
                .setSlotConfig(adTask.getAdContext().getServerConfig())
                .setRequestInfo(adTask.getRequestInfo())
                .setRequireMobileNetworkDownloadConfirm(adTask.getRequestInfo() != null
                        && adTask.getRequestInfo().requireMobileNetworkDownloadConfirm)
                .setRequestParam(AdRequestUtil.getRequestParam(adTask, adnInfo))
                .setAdType(adnInfo.getAdType())
                .setAdTask(adTask)
                .setAdnInfo(adnInfo)
                .build();
    }
}
