/*
 * Provides one shared entry point that starts several ad SDKs and sends each ad request to the
 * loader for its ad type code. A host first calls initFull or init3 to store the context and app
 * settings and to load AdConfig2, then calls the per-network init methods, which read that stored
 * context, the AdConfig2 switches and app-id overrides, the debug flag and the optional privacy
 * controller. The load methods each log a request hit, reduce the config's ad type code to a base
 * code and switch on it to build an ad object or delegate to another manager, reporting unknown
 * codes through the callback. setUserProperty sets the static cold-boot flags and starts a
 * background report of the permissions granted.
 */
package ads.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.SdkHit;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.model.AdAuthCustomerController;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataGdtTemplate;
import com.meltezo.adsdkgroup.model.CAdDataKSTemplate;
import com.meltezo.adsdkgroup.model.CAdDataKsDraw;
import com.meltezo.adsdkgroup.model.CAdDataTTInteraction;
import com.meltezo.adsdkgroup.model.Insert.CAdDataBDInsert;
import com.meltezo.adsdkgroup.model.Insert.CAdDataGDTInsert;
import com.meltezo.adsdkgroup.model.Insert.CAdDataKSInterstitical;
import com.meltezo.adsdkgroup.model.Insert.CAdDataTTInsert;
import com.meltezo.adsdkgroup.model.banner.CAdDataGdtBanner;
import com.meltezo.adsdkgroup.model.banner.CAdDataTTBanner;
import com.meltezo.adsdkgroup.model.cache.AdCacheManager;
import com.meltezo.adsdkgroup.model.cache.CacheEventType;
import com.meltezo.adsdkgroup.model.splash.CAdDataGdtSplash;
import com.meltezo.adsdkgroup.model.splash.CAdDataKsSplash;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adsdkgroup.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adsdkgroup.model.video.CAdFullBaiduReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoAliReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoAqiyiReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoBaiduReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoGdtReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoHuaweiReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsDraw;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsFull;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoOppoReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoSigmobReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoVivoReward;
import com.meltezo.adsdkgroup.utils.DeviceUtil;
import com.meltezo.adsdkgroup.utils.PermissionChecker;
import com.meltezo.adsdkgroup.utils.StringUtils;
import com.meltezo.adsdkgroup.utils.Ui;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.ad.NativeAdManager;
import app.ad.csj.AdLoaderManager;
import app.request.AdLoadCallback;
import app.request.ResultCallback;
import common.AdConfig2;
import logging.AdLogger;
import common.AdPrefs;
import placement.PlacementAdLoader;

public class AdSdkManager {

    /**
     * Sends a "cosEr" hit carrying the product and the two given strings. Any exception while
     * building or sending it, including one from a user property that was never set, is caught and
     * only logged, so callers never see a failure.
     */
    public static void reportError(String detail,String traceback){
        try {
            HitProperty.hit("AdData").put("ad_action","cosEr")
                    .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                    .put("extend1",detail)
                    .put("extend2",traceback).send();
        } catch (Exception e) {
            AdLogger.log("cocos error 上报异常" + e.getMessage());
        }
    }

    /**
     * Set by initFull or setChannel; read back only through getChannel.
     */
    private String channel;
    /**
     * Application context stored by initFull; the network init methods, the notification channel
     * and the permission report all read it, so initFull must run before any of them.
     */
    private Context context;
    /**
     * Set by setUserProperty; the TT and vivo fallback controllers read it each time the SDK asks,
     * so a later call changes what they return.
     */
    private UserProperty userProperty;
    private String ksAppId;
    private String oppoAppId;
    private String gdtAppId;
    private String ttAppId;
    private String appName;
    private int appType;
    private String deviceToken;
    private Application application;
    /**
     * Chooses which of the two TT configurations initTt builds; the only difference between them
     * is the direct-download network types passed.
     */
    private boolean ttDirectDownload;
    private boolean ttTitleBarTheme;
    /**
     * Optional privacy controller from initFull. When null, each init method either skips its
     * privacy settings or builds its own fallback. initTt assigns it to a TTCustomController
     * variable, so it is one.
     */
    private AdAuthCustomerController customController;

    public static boolean isEnabledDefault = true;

    /**
     * Only stored and returned here through setAdEnabled and isAdEnabled; no load method in this
     * class checks it.
     */
    private boolean adEnabled = true;

    /**
     * Passed into the KS, TT, OPPO and vivo configs when those SDKs are initialized, so it must be
     * set before their init calls to have any effect.
     */
    private boolean debug;


    private AdSdkManager() {
    }

    /**
     * Starts a new thread for every call that sends one "upload_permission_config" hit with four
     * PermissionChecker results: phone state, location, storage and install. Each result goes into
     * a generic hit field. The hit reads the user property on that thread, so the property should
     * already be set.
     */
    private void uploadPermissionConfig(){
        new Thread(){
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                HitProperty.hit("AdData").put("ad_action","upload_permission_config")
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("element_uri", PermissionChecker.hasPhoneStatePermission(context))
                        .put("element_name", PermissionChecker.hasLocationPermission(context))
                        .put("element_page", PermissionChecker.hasStoragePermission(context))
                        .put("ad_page", PermissionChecker.hasInstallPermission(context))
                        .send();
            }
        }.start();
    }

    /**
     * 冷启动的代码块
     */
    private void applyColdBoot(UserProperty userProperty) {
        // Only ever sets the flags to true. A later user property whose cold-boot flag is false
        // does not clear flags set earlier.
        if (userProperty != null && userProperty.isColdBoot()) {
            coldBootOpen = true;
            coldBootSplash = true;
            coldBootInsert = true;
            coldBootBanner = true;
            coldBootReward = true;
            coldBootFullVideo = true;
            coldBootDraw = true;
            coldBootTemplate = true;
            coldBootInteraction = true;
            coldBootBaidu = true;
            coldBootKs = true;
            coldBootTt = true;
        }

        // Runs on every setUserProperty call, whether or not the property is a cold boot and even
        // when it is null.
        uploadPermissionConfig();
    }

    public void setLogLevel(int level) {
    }

    /**
     * Returns the one instance held by InstanceHolder; the JVM creates it when the holder class is
     * first loaded.
     */
    public static AdSdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    public boolean isTtDirectDownload() {
        return ttDirectDownload;
    }

    public boolean isTtTitleBarTheme() {
        return ttTitleBarTheme;
    }

    /**
     * Starts a full-screen video load. A null activity fails through the callback before anything
     * is recorded. Otherwise a request hit is logged and the reduced type picks the loader; the
     * video classes 1083 and 1084 get false here where loadRewardVideo passes true.
     */
    public void loadFullScreenVideo(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> adLoadCallback) {
        if (activity == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdFail("loadFullScreenVideo activity is null " + activity);
            }
            return;
        }

        // Writes the flag only while it is still false, so after the first full-screen request the
        // preference stays true and no further writes happen.
        if (!AdPrefs.getInstance().getBoolean("firstFullScreenAdRequestFlag")) {
            AdPrefs.getInstance().put("firstFullScreenAdRequestFlag", true);
        }
        // The hit is logged before the type is checked, so requests with unknown type codes are
        // still counted.
        SdkHit.hitReq("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getAdType());
        // reduce extended ad type codes to their base type
        int baseAdType = config.getAdType();
        // Integer division keeps only the leading digits. For example 100312 becomes 1003 here and
        // skips the next step, 10151 becomes 1015 in the next step, and 1234567 becomes 12345 and
        // then 1234. Values of 10000 or less pass through unchanged.
        if (baseAdType > 100000) {
            baseAdType = baseAdType / 100;
        }
        if (baseAdType > 10000) {
            baseAdType = baseAdType / 10;
        }
        switch (baseAdType) {
            case 1004:
            case 1016:
                AdLoaderManager.getInstance().loadFullVideo(config, adLoadCallback);
                break;
            case 1019:
                new CAdVideoKsFull(config, false, adLoadCallback);
                break;
            case 1083:
                new CAdDataTTFullScreenVideoInteraction(activity, config, false, adLoadCallback);
                break;
            case 1084:
                new CAdDataGDTFullScreenVideoInteraction(activity, config, false, adLoadCallback);
                break;
            default:
                // An unknown base type is only reported through the callback; with a null callback
                // the request ends silently after its hit was logged.
                if (adLoadCallback != null) {
                    adLoadCallback.onAdFail("fullscreen type:" + baseAdType + " adType:" + config.getAdType() + " not found in this method");
                }
        }
    }

    /**
     * Rewarded-video counterpart of loadFullScreenVideo, with the same null-activity check, hit
     * and type reduction but a larger table. For 1019, 1083 and 1084 it builds the same classes
     * with true in place of false.
     */
    public void loadRewardVideo(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> adLoadCallback) {
        if (activity == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdFail("loadRewardVideo activity is null " + activity);
            }
            return;
        }
        // Uses its own preference key, separate from the full-screen one, and writes it only on
        // the first rewarded request.
        if (!AdPrefs.getInstance().getBoolean("firstAdRequestFlag")) {
            AdPrefs.getInstance().put("firstAdRequestFlag", true);
        }

        SdkHit.hitReq("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getAdType());
        // reduce extended ad type codes to their base type
        int baseAdType = config.getAdType();
        if (baseAdType > 100000) {
            baseAdType = baseAdType / 100;
        }
        if (baseAdType > 10000) {
            baseAdType = baseAdType / 10;
        }
        switch (baseAdType) {
            case 1018:
                new CAdVideoKsReward(config, adLoadCallback);
                break;
            case 1004:
            case 1016:
                AdLoaderManager.getInstance().loadFullVideo(config, adLoadCallback);
                break;
            case 1003:
            case 1015:
                new CAdVideoTTReward(activity, config, adLoadCallback);
                break;
            case 1008:
            case 1072:
                new CAdVideoGdtReward(activity, config, adLoadCallback);
                break;
            case 1099:
                new CAdVideoBaiduReward(activity, config, adLoadCallback);
                break;
            case 1019:
                new CAdVideoKsFull(config, true, adLoadCallback);
                break;
            case 1020:
                new CAdVideoKsDraw(config, adLoadCallback);
                break;
            case 1095:
                new CAdVideoVivoReward(activity, config, adLoadCallback);
                break;
            case 1093:
                new CAdVideoOppoReward(activity, config, adLoadCallback);
                break;
            case 1104:
                new CAdVideoAliReward(activity, config, adLoadCallback);
                break;
            case 1098:
                new CAdVideoHuaweiReward(activity, config, adLoadCallback);
                break;
            case 1200:
                new CAdVideoAqiyiReward(config, adLoadCallback);
                break;
            case 1094:
                new CAdVideoSigmobReward(activity, config, adLoadCallback);
                break;
            case 1005:
            case 1029:
                // Overwrites the caller's config with the full screen size before handing it to
                // the draw loader, so the caller sees the changed width and height afterwards.
                config.setAdWidth(Ui.getScreenWidth());
                config.setAdHight(Ui.getScreenHeight());
                AdLoaderManager.getInstance().loadVideoDraw(config, adLoadCallback);
                break;
            case 1017:
                config.setAdWidth(Ui.getScreenWidth());
                config.setAdHight(Ui.getScreenHeight());
                AdLoaderManager.getInstance().loadVideoDrawTemplate(activity, config, adLoadCallback);
                break;
            case 1083:
                new CAdDataTTFullScreenVideoInteraction(activity, config, true, adLoadCallback);
                break;
            case 1084:
                new CAdDataGDTFullScreenVideoInteraction(activity, config, true, adLoadCallback);
                break;
            case 1289:
                new CAdFullBaiduReward(activity, config, adLoadCallback);
                break;
            default:
                if (adLoadCallback != null) {
                    // The message has no space before "not found", unlike the full-screen message,
                    // which also includes the reduced type.
                    adLoadCallback.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
        }
    }

    /**
     * Splash loads have no null-activity check. Only the GDT splash case receives the activity;
     * the other two cases take only the config and callback.
     */
    public void loadSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> adLoadCallback) {
        // Splash requests log through hitReq just like the video loaders, while loadAd uses the
        // longer hit form.
        SdkHit.hitReq("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getAdType());

        // reduce extended ad type codes to their base type
        int baseAdType = config.getAdType();
        if (baseAdType > 100000) {
            baseAdType = baseAdType / 100;
        }
        if (baseAdType > 10000) {
            baseAdType = baseAdType / 10;
        }
        switch (baseAdType) {
            case 1001:
                AdLoaderManager.getInstance().loadSplash(config, adLoadCallback);
                break;
            case 1006:
                new CAdDataGdtSplash(activity, config, adLoadCallback);
                break;
            case 1071:
                new CAdDataKsSplash(config, adLoadCallback);
                break;
            default:
                if (adLoadCallback != null) {
                    adLoadCallback.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * Global flags that applyColdBoot sets all at once; nothing in this class reads or clears
     * them.
     */
    public static boolean coldBootOpen;
    public static boolean coldBootSplash;
    public static boolean coldBootInsert;
    public static boolean coldBootBanner;
    public static boolean coldBootReward;
    public static boolean coldBootFullVideo;
    public static boolean coldBootDraw;
    public static boolean coldBootTemplate;
    public static boolean coldBootInteraction;
    public static boolean coldBootBaidu;
    public static boolean coldBootKs;
    public static boolean coldBootTt;

    private boolean sdkReady = false;

    /**
     * Asks the cache manager to load any expired entries, tagging the trigger as a resume event;
     * callers pass their resume events here.
     */
    public void onResume() {
        AdCacheManager.getInstance().startExpToLoad(CacheEventType.resume);
    }

    /**
     * General loader for feed, draw, template, banner, insert and interaction ads. It fails fast
     * on a null config, then follows the same null-activity, hit and reduce-and-switch steps as
     * the video loaders.
     */
    public void loadAd(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> adLoadCallback) {
        // Throws NullPointerException with this message before any callback or hit, unlike the
        // other load methods, which read the config without checking it.
        Objects.requireNonNull(config, "config can not be null");
        if (activity == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdFail("request activity is null" + activity);
            }
            return;
        }
        // Unlike hitReq, this hit also records the hit position, the default-ad flag and the
        // gold-position flag, and passes false in the sixth argument.
        SdkHit.hit("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getHitAdPostion(), false, config.isDefaultAd(), config.isGoldPosition(), config.getAdType());
        // reduce extended ad type codes to their base type
        int baseAdType = config.getAdType();
        if (baseAdType > 100000) {
            baseAdType = baseAdType / 100;
        }
        if (baseAdType > 10000) {
            baseAdType = baseAdType / 10;
        }
        // Code 1005 goes to loadDrawFeed here, while loadRewardVideo sends 1005 to loadVideoDraw.
        // The same base code can therefore produce different loaders depending on which method
        // receives it.
        switch (baseAdType) {
            case 1002:
                AdLoaderManager.getInstance().loadFeed(config, adLoadCallback);
                break;
            case 1005:
                AdLoaderManager.getInstance().loadDrawFeed(config, adLoadCallback);
                break;
            case 1021:
                PlacementAdLoader.getInstance().loadAd(config, adLoadCallback);
                break;
            case 1011:
                NativeAdManager.getInstance().loadAd(config, adLoadCallback);
                break;
            case 1007:
            case 1057:
                new CAdDataGdtTemplate(activity, config, adLoadCallback);
                break;
            case 1062:
            case 1073:
                new CAdDataGDTInsert(activity, config, adLoadCallback);
                break;
            case 1067:
                new CAdDataTTBanner(activity, config, adLoadCallback);
                break;
            case 1068:
                new CAdDataGdtBanner(activity, config, adLoadCallback);
                break;
            case 1014:
                AdLoaderManager.getInstance().loadTemplate(activity, config, adLoadCallback);
                break;
            case 1017:
                AdLoaderManager.getInstance().loadDrawTemplate(activity, config, adLoadCallback);
                break;
            case 1081:
                new CAdDataTTInteraction(activity, config, adLoadCallback);
                break;
            case 1101:
                new CAdDataBDInsert(activity, config, adLoadCallback);
                break;
            case 1090:
                new CAdDataKSTemplate(activity, config, adLoadCallback);
                break;
            case 1087:
            case 1187:
                new CAdDataKSInterstitical(activity, config, adLoadCallback);
                break;
            case 1061:
                new CAdDataTTInsert(activity, config, adLoadCallback);
                break;
            case 1020:
                new CAdDataKsDraw(config, adLoadCallback);
                break;
            default:
                if (adLoadCallback != null) {
                    adLoadCallback.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
        }
    }

    public String getVersion() {
        return "2.0.6.1.7.8";
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    /**
     * Also switches the global AdLogger on or off, so every AdLogger.log call in this class
     * follows the debug flag.
     */
    public void setDebug2(boolean debug) {
        this.debug = debug;
        AdLogger.enabled = debug;
    }

    public void initPlaceholder(Application application, String appId) {
    }


    /**
     * Prepares the GDT SDK without starting it. The AdConfig2 switch can turn it off, and a
     * non-empty "APPID_GDT" value replaces the id passed in.
     */
    public void initGdt(String gdtAppId) {
        // The switch defaults to true, so a missing config entry still allows the init; when it is
        // off, gdtAppId keeps its earlier value.
        if (!AdConfig2.getBoolean("IS_OPEN_GDT", true)) {
            AdLogger.log("广点通Sdk未初始化");
            return;
        }
        this.gdtAppId = gdtAppId;
        if (StringUtils.isNotEmpty(AdConfig2.getString("APPID_GDT"))) {
            this.gdtAppId = AdConfig2.getString("APPID_GDT");
        }
        // Both the "mac_address" and "device_id" entries come from the phone-state permission.
        // With no controller the privacy map is never set.
        if (customController != null) {
            Map<String, Boolean> enable = new HashMap<>();
            enable.put("mac_address", customController.isCanUsePhoneState());
            enable.put("android_id", customController.isCanUseAndroidId());
            enable.put("device_id", customController.isCanUsePhoneState());
            GlobalSetting.setAgreeReadPrivacyInfo(enable);
        }
        AdLogger.log("广点通AppId:" + this.gdtAppId);
        // Uses the stored context, so initFull must already have run.
        GDTAdSdk.initWithoutStart(context, this.gdtAppId);
    }

    /**
     * Initializes the KS SDK, with the same switch and app-id override pattern as initGdt. The SDK
     * is started only from the success callback.
     */
    public void initKs(String ksAppId) {
        if (!AdConfig2.getBoolean("IS_OPEN_KS", true)) {
            AdLogger.log("快手sdk未初始化");
            return;
        }
        this.ksAppId = ksAppId;
        if (StringUtils.isNotEmpty(AdConfig2.getString("APPID_KS"))) {
            this.ksAppId = AdConfig2.getString("APPID_KS");
        }
        AdLogger.log("ksAppId:" + this.ksAppId + " ksSdk version is " + KsAdSDK.getSDKVersion());
        SdkConfig.Builder configBuilder = new SdkConfig.Builder();
        // Each override forwards to the stored controller on every call, so changes inside that
        // controller reach the SDK. Without a controller no custom controller is passed.
        if (customController != null) {
            configBuilder.customController(new KsCustomController() {
                @Override
                public boolean canReadLocation() {
                    return customController.isCanUseLocation();
                }

                @Override
                public boolean canUseNetworkState() {
                    return customController.isCanUseWifiState();
                }

                @Override
                public String getAndroidId() {
                    return customController.getAndroidId();
                }

                @Override
                public String getImei() {
                    return customController.getImei();
                }

                @Override
                public String getMacAddress() {
                    return customController.getMacAddress();
                }

                @Override
                public String getOaid() {
                    return customController.getDevOaid();
                }
            });
        }
        // getInstance().getContext() is this object's own context, because the class has only one
        // instance.
        KsAdSDK.init(getInstance().getContext(), configBuilder.appId(this.ksAppId).appName(appName).showNotification(true).debug(debug)
                .setInitCallback(new KsInitCallback() {

                    @Override
                    public void onFail(int i, String s) {
                        AdLogger.log("adSdk 快手广告初始化失败" + i + " msg : " + s);
                    }

                    @Override
                    public void onSuccess() {
                        AdLogger.log("adSdk 快手start");
                        // start is called only after init reports success; a failed init is just
                        // logged and the SDK is never started.
                        KsAdSDK.start();
                    }
                }).build());
    }

    /**
     * Initializes and starts the TT SDK. If resultCallback is non-null it learns the outcome in
     * addition to the log lines. Beyond the AdConfig2 switch, the config comes from the stored app
     * name, debug flag, ttDirectDownload and the privacy controller.
     */
    public void initTt(String ttAppId, ResultCallback resultCallback) {
        // This early return happens before any callback is built, so a resultCallback passed in is
        // never told that the SDK was skipped.
        if (!AdConfig2.getBoolean("IS_OPEN_TT", true)) {
            AdLogger.log("头条sdk未初始化");
            return;
        }
        this.ttAppId = ttAppId;
        if (StringUtils.isNotEmpty(AdConfig2.getString("APPID_TT"))) {
            this.ttAppId = AdConfig2.getString("APPID_TT");
        }
        // The logging-only callback is built first and replaced below when resultCallback is
        // given; the replacement keeps the same logging.
        TTAdSdk.Callback callback;
        AdLogger.log("ttAppId:" + this.ttAppId + " version is " + TTAdSdk.getAdManager().getSDKVersion());
        callback = new TTAdSdk.Callback() {
            @Override
            public void fail(int i, String s) {
                AdLogger.log("adSdk **** tt init fail");
            }

            @Override
            public void success() {
                AdLogger.log("adSdk **** tt init success：");
            }
        };
        if (resultCallback != null) {
            callback = new TTAdSdk.Callback() {
                @Override
                public void fail(int i, String s) {
                    resultCallback.onFailed("sdk ttinit fail:msg " + i + s);
                    AdLogger.log("adSdk **** tt init fail");
                }

                @Override
                public void success() {
                    resultCallback.onResult(true);
                    AdLogger.log("adSdk **** tt init success：");
                }
            };
        }
        // When no controller was given, the fallback overrides only getDevOaid, returning the OAID
        // from the current user property or an empty string if none is set.
        TTCustomController ttCustomController = this.customController;
        if (ttCustomController == null) {
            ttCustomController = new TTCustomController() {

                @Override
                public String getDevOaid() {
                    return userProperty == null ? "" : userProperty.getOaid();
                }
            };
        }
        // Both branches send the same app id, app name, theme value, notification setting and
        // controller, and both call start with the chosen callback. Only the
        // directDownloadNetworkType arguments differ: none here, (4, 3) in the other branch.
        if (!ttDirectDownload) {
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId(this.ttAppId)
                            .appName(appName)
                            .titleBarTheme(1)
                            .allowShowNotify(true)
                            .debug(debug)
                            .directDownloadNetworkType()
                            .supportMultiProcess(false)
                            .debug(true)
                            .customController(ttCustomController)
                            .build());
            TTAdSdk.start(callback);
        } else {
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId(this.ttAppId)
                            .appName(appName)
                            .titleBarTheme(1)
                            .allowShowNotify(true)
                            .debug(debug)
                            .directDownloadNetworkType(4, 3)
                            .supportMultiProcess(false)//是否支持多进程，true支持
                            .debug(true)//测试阶段建议设置为true，开启sdk的debug日志
                            .customController(ttCustomController)
                            .build());
            TTAdSdk.start(callback);
        }
    }

    /**
     * Stores the property and then applies the cold-boot flags and starts the permission report.
     * Calling it several times starts a new report thread each time.
     */
    public void setUserProperty(UserProperty userProperty) {
        this.userProperty = userProperty;
        applyColdBoot(userProperty);
    }

    public String getChannel() {
        return channel;
    }


    public AdAuthCustomerController getCustomController() {
        return customController;
    }

    public int getAppType() {
        return appType;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }


    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isDebug() {
        return debug;
    }


    public UserProperty getUserProperty() {
        return userProperty;
    }

    /**
     * Shortcut for initFull with no privacy controller, so each network init falls back to its own
     * default or skips its privacy settings.
     */
    public void init3(Context context, Application application, String channel, int appType, String appName, boolean ttDirectDownload, boolean ttTitleBarTheme) {
        initFull(context, application, channel, appType, appName, ttDirectDownload, ttTitleBarTheme, null);
    }


    /**
     * Must be the first call on the manager. It stores the settings the other methods read,
     * computes the device token, loads AdConfig2 and then creates the notification channel.
     */
    public void initFull(Context context, Application application, String channel, int appType, String appName, boolean ttDirectDownload, boolean ttTitleBarTheme, AdAuthCustomerController customController) {
        this.context = context;
        this.channel = channel;
        this.appType = appType;
        this.appName = appName;
        // The token is computed once here from the given context; later getDeviceToken calls
        // return this stored value.
        this.deviceToken = DeviceUtil.getDeviceToken(context);
        this.ttDirectDownload = ttDirectDownload;
        this.ttTitleBarTheme = ttTitleBarTheme;
        this.application = application;
        this.customController = customController;
        // Must run before any network init method, because those read their on/off switches and
        // app-id overrides from AdConfig2.
        AdConfig2.init(context);
        // Runs after the context field is assigned, because createNotificationChannel reads it
        // from the field rather than from a parameter.
        createNotificationChannel();
    }

    /**
     * On Android O and later, creates a high-importance channel with id "reward". The lookup makes
     * repeated calls do nothing; below O, channels do not exist and nothing is done.
     */
    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel("reward") == null) {
                notificationManager.createNotificationChannel(new NotificationChannel("reward", "奖励发放", NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    /**
     * 华为广告初始化
     */
    public void initHuawei(Application application, String huaweiAppid) {
        // Exceptions from the Huawei SDK are caught and only their message is logged.
        try {
            // The app id is only tested for being non-null and non-empty; it is not passed to
            // either SDK call.
            if (huaweiAppid != null && huaweiAppid.length() > 0) {
                HwAds.init(application);
                HiAd.getInstance(application).enableUserInfo(true);
            }
        } catch (Exception ex) {
            AdLogger.log("" + ex.getMessage());
        }
    }

    /**
     * Initializes the OPPO SDK. The id is stored and used as given, with no AdConfig2 switch or
     * override. Init results arrive through the listener, and exceptions are only logged.
     */
    public void initOppo(String oppoAppId) {
        try {
            this.oppoAppId = oppoAppId;
            InitParams initParams = new InitParams.Builder()
                    .setDebug(debug)
                    .build();
            // The version log below runs right after init is called, without waiting for the
            // listener, so it can print before success or failure is known.
            MobAdManager.getInstance().init(AdSdkManager.getInstance().getContext(), oppoAppId, initParams, new IInitListener() {
                @Override
                public void onFailed(String obj) {
                    AdLogger.log("adSdk oppo IInitListener onFailed" + obj);
                }

                @Override
                public void onSuccess() {
                    AdLogger.log("adSdk oppo IInitListener onSuccess");
                }
            });
            AdLogger.log("adSdk oppo OppoAppId:" + this.oppoAppId + " " + MobAdManager.getInstance().getSdkVerName());
        } catch (Exception ex) {
            AdLogger.log("" + ex.getMessage());
        }
    }

    /**
     * Initializes the vivo SDK with either a built-in controller or one that forwards to the
     * stored controller, chosen by whether a controller was given to initFull.
     */
    public void initVivo(Application application, String vivoAppid) {
        try {
            // The fallback allows phone state, location and external writes. It takes the IMEI
            // from the current user property, or an empty string when none is set, and reports no
            // location.
            VCustomController vCustomController = customController == null ? new VCustomController() {
                @Override
                public boolean isCanUsePhoneState() {
                    return true;
                }

                @Override
                public String getImei() {
                    return userProperty == null ? "" : userProperty.getImei();
                }

                @Override
                public boolean isCanUseLocation() {
                    return true;

                }

                @Override
                public VLocation getLocation() {
                    return null;
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    return true;
                }
            } : new VCustomController() {
                @Override
                public boolean isCanUsePhoneState() {
                    return customController.isCanUsePhoneState();
                }

                @Override
                public String getImei() {
                    return customController.getImei();
                }

                @Override
                public boolean isCanUseLocation() {
                    return customController.isCanUseLocation();

                }

                @Override
                public VLocation getLocation() {
                    return customController.getLocation();
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    return customController.isCanUseWriteExternal();
                }
            };
            // Uses the Application passed in rather than the stored context, and the app id as
            // given, with no AdConfig2 switch or override.
            VAdConfig vAdConfig = new VAdConfig.Builder().setMediaId(vivoAppid).setDebug(debug).setCustomController(vCustomController).build();
            VivoAdManager.getInstance().init(application, vAdConfig, new VInitCallback() {
                @Override
                public void failed(@NonNull VivoAdError vivoAdError) {
                    AdLogger.log("SDKInitfailed: " + vivoAdError.toString());
                }

                @Override
                public void suceess() {
                    AdLogger.log("SDKInit suceess");
                }
            });
        } catch (Exception ex) {
            // Logs the cause's message when there is a cause, otherwise the exception's own
            // message.
            AdLogger.log("adSdk vivo "+(ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()));
        }
    }

    /**
     * Holder class for the single instance: it is created the first time getInstance reads
     * INSTANCE, and the private constructor blocks any other instances.
     */
    private static final class InstanceHolder {
        private static final AdSdkManager INSTANCE = new AdSdkManager();
    }
}
