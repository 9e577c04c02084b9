/*
 * Holds the SDK's build switches, endpoint addresses and version numbers as static fields that
 * other classes read directly. The final fields are fixed at build time. The non-final ones, such
 * as skipAdAudit, DEBUG and the version fields, can be reassigned at run time.
 */
package com.elravo.sdk.business.config.local;

import android.os.Build;

public final class LocalConfig {
    /**
     * A static final boolean or String set from a literal is a compile-time constant that javac
     * copies into each class reading it, so changing one means rebuilding those classes.
     */
    public static final boolean         biddingDebugEnabled     = false;
    public static final String          chargeLogUrl            = "http://logserver.analytics.example/logserver/chargelog";
    public static final String          adRequestUrl            = "http://adn.analytics.example/adsserver/noah_sdk_ad_request";
    public static final String          customConfigHost        = "";
    public static final String          mediationsUrl           = "https://partner.config.example/mediations";
    public static final String          customLogHost           = "";
    public static final String          mediationsBackupUrl     = "https://partner.config.example/mediations";
    public static final String          adLogTrackUrl           = "http://log.adbid.example/track/noah/ad_log";
    public static final String          biddingPriceRequestUrl  = "http://bidding.adbid.example/sdkserver/price_request";
    public static final String          biddingEnquiryPriceUrl  = "http://adn.adbid.example/adns/noah/bidding_server/enquiry_price";
    public static final String          realtimeConfigUrl       = "https://partner.config.example/realtime_config";
    public static final String          novelFeedConfigUrl      = "https://partner.config.example/novel_feed_config";

    public static final String API_VERSION = "2.0";

    public static final boolean enableLocalCache = true;
    public static final boolean enableLogUpload = true;

    /**
     * Read from Build.VERSION.SDK_INT once, when the class is initialized, so it is not a
     * compile-time constant.
     */
    public static final int ANDROID_SDK_LEVEL = Build.VERSION.SDK_INT;

    /**
     * Plain statics: one assignment at run time is seen by every later reader in the process.
     */
    public static String sdkShellVersion     = "1.5.0";
    public static int sdkShellVersionCode    = 424;
    public static int sdkBuildCode           = 424;

    public static String pluginVersion       = "1.0.0";
    public static String coreVersion         = "3.5.2.0";

    // 数据上报Url
    public static final String sdkLogUrl = "https://sdk-log.stats.example/sdk_log";
    public static final String sdkLogBackupUrl1 = "https://sdk-log.stats.example/sdk_log";
    public static final String sdkLogBackupUrl2 = "https://sdk-log.stats.example/sdk_log";
    public static final String sdkLogBackupUrl3 = "https://sdk-log.stats.example/sdk_log";

    public static boolean DEBUG = false;
    public static boolean enableCrashReport = false;
    public static int logLevel = 2;
    public static boolean enableAdCache = true;
    /**
     * While this is true, AdAuditVerifier.requestAudit reports a pass at once without contacting
     * the server.
     */
    public static boolean skipAdAudit = true;
    public static boolean enableDebugUpload = false;

    // sdk 升级开关
    public static boolean enableSdkUpgradeCheck = true;
    public static String sdkUpgradeUrl = "https://sdkupgrade.analytics.example/sdkserver/getupgradesdk";
}
