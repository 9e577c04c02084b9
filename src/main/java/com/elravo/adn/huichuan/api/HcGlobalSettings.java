/*
 * Keeps SDK-wide settings in static fields that any class in the process can read through static
 * getters. A Builder gathers the values, and its init method writes every one of them into the
 * statics in a single pass; nothing is stored before init runs. Until then the getters return Java
 * defaults (null, 0 or false), except cacheEnabled, which starts true. Calling init again
 * overwrites every field, including with null or default values for anything the new builder left
 * unset.
 */
package com.elravo.adn.huichuan.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elravo.api.SdkDebugEnvoy;

import org.json.JSONObject;

public class HcGlobalSettings {
    /**
     * Public and writable. init sets it from the builder's debug flag, but any code can also
     * change it directly afterwards.
     */
    public static boolean DEBUG = false;
    /**
     * Stored exactly as passed to the builder, and null until init runs with a context set.
     */
    private static Context appContext;
    private static String appKey;
    private static String appSecret;
    private static String appName;
    private static String appVersion;
    private static String appVersionName;
    private static String packageName;
    private static String platform;
    private static boolean sdkEnabled;
    private static boolean logEnabled;
    /**
     * Starts true so that the cache reads as enabled even before init runs.
     */
    private static boolean cacheEnabled = true;
    private static boolean preloadEnabled;
    private static String channel;
    private static String deviceId;
    private static String oaid;
    private static String oaid2;
    private static String mac;
    private static String serialNo;
    private static String ipAddress;
    private static String amapCode;
    /**
     * The provider and callback objects are kept as given and handed out by their getters. Nothing
     * in this class calls their methods.
     */
    private static LocationProvider locationProvider;
    private static InfoCallback infoCallback;
    private static boolean autoInit;
    private static boolean autoRefresh;
    private static int pollInterval;
    private static OaidProvider oaidProvider;
    private static boolean proxyEnabled;
    private static boolean useHosts;
    private static int cacheSize;
    private static String buildNumber;
    private static boolean secureEnabled;
    /**
     * The array reference is stored and returned without copying, so later changes to the caller's
     * array show through getHosts.
     */
    private static String[] hosts;
    private static boolean strictHosts;
    /**
     * Shared ad-type names that callers compare against or send.
     */
    public static final String NATIVE_TYPE = "native";
    public static final String REWARD_VIDEO_TYPE = "rewardvideo";
    public static final String SPLASH_TYPE = "splash";

    /**
     * Defaults: platform is "android"; sdkEnabled, autoInit, autoRefresh and cacheEnabled start
     * true; buildNumber is "0". Every other field starts null, zero or false, and keeps that value
     * unless its setter is called.
     */
    public static class Builder {
        private Context mAppContext;
        private String appKey;
        private String appSecret;
        private String mAppName;
        private String appVersion;
        private String appVersionName;
        private String packageName;
        private String platform = "android";
        private boolean debug;
        private boolean sdkEnabled = true;
        private boolean logEnabled;
        private boolean proxyEnabled;
        private String channel;
        private String deviceId;
        private String oaid;
        private String oaid2;
        private String mac;
        private String serialNo;
        private String ipAddress;
        private String amapCode;
        private LocationProvider locationProvider;
        private InfoCallback infoCallback;
        private OaidProvider oaidProvider;
        private boolean autoInit = true;
        private boolean autoRefresh = true;
        private boolean cacheEnabled = true;
        private boolean useHosts;
        private int cacheSize;
        /**
         * Gives a non-null build number even when setBuildNumber is never called.
         */
        private String buildNumber = "0";
        private boolean secureEnabled;
        private String[] hosts;
        private boolean strictHosts;
        private int pollInterval;
        private boolean preloadEnabled;

        public Builder setPollInterval(int pollInterval) {
            this.pollInterval = pollInterval;
            return this;
        }

        public Builder setCacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setAppContext(Context appContext) {
            this.mAppContext = appContext;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setAppName(String appName) {
            this.mAppName = appName;
            return this;
        }

        public Builder setBuildNumber(String buildNumber) {
            this.buildNumber = buildNumber;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setOaid2(String oaid2) {
            this.oaid2 = oaid2;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setSerialNo(String serialNo) {
            this.serialNo = serialNo;
            return this;
        }

        public Builder setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder setAmapCode(String amapCode) {
            this.amapCode = amapCode;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Returns nothing and creates no object. It copies every builder field into the statics,
         * so the most recent init call decides the settings for the whole process.
         */
        public void init() {
            // The context is stored as passed; no conversion to an application context happens
            // here.
            HcGlobalSettings.appContext = this.mAppContext;
            // The public DEBUG flag is overwritten on each init, even if other code changed it
            // earlier.
            HcGlobalSettings.DEBUG = this.debug;
            HcGlobalSettings.sdkEnabled = this.sdkEnabled;
            HcGlobalSettings.logEnabled = this.logEnabled;
            HcGlobalSettings.proxyEnabled = this.proxyEnabled;
            HcGlobalSettings.secureEnabled = this.secureEnabled;
            HcGlobalSettings.appName = this.mAppName;
            HcGlobalSettings.platform = this.platform;
            HcGlobalSettings.appVersion = this.appVersion;
            HcGlobalSettings.appVersionName = this.appVersionName;
            HcGlobalSettings.channel = this.channel;
            HcGlobalSettings.packageName = this.packageName;
            HcGlobalSettings.appKey = this.appKey;
            HcGlobalSettings.appSecret = this.appSecret;
            HcGlobalSettings.locationProvider = this.locationProvider;
            HcGlobalSettings.infoCallback = this.infoCallback;
            HcGlobalSettings.autoInit = this.autoInit;
            HcGlobalSettings.autoRefresh = this.autoRefresh;
            HcGlobalSettings.oaid = this.oaid;
            HcGlobalSettings.oaid2 = this.oaid2;
            HcGlobalSettings.deviceId = this.deviceId;
            HcGlobalSettings.serialNo = this.serialNo;
            HcGlobalSettings.mac = this.mac;
            HcGlobalSettings.ipAddress = this.ipAddress;
            HcGlobalSettings.amapCode = this.amapCode;
            HcGlobalSettings.buildNumber = this.buildNumber;
            HcGlobalSettings.hosts = this.hosts;
            HcGlobalSettings.strictHosts = this.strictHosts;
            HcGlobalSettings.useHosts = this.useHosts;
            HcGlobalSettings.cacheEnabled = this.cacheEnabled;
            HcGlobalSettings.pollInterval = this.pollInterval;
            HcGlobalSettings.preloadEnabled = this.preloadEnabled;
            HcGlobalSettings.cacheSize = this.cacheSize;
            HcGlobalSettings.oaidProvider = this.oaidProvider;
        }

        public Builder setAutoInit(boolean autoInit) {
            this.autoInit = autoInit;
            return this;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public Builder setProxyEnabled(boolean enabled) {
            this.proxyEnabled = enabled;
            return this;
        }

        public Builder setSecureEnabled(boolean enabled) {
            this.secureEnabled = enabled;
            return this;
        }

        public Builder setSdkEnabled(boolean enabled) {
            this.sdkEnabled = enabled;
            return this;
        }

        public Builder setUseHosts(boolean isUseHosts) {
            this.useHosts = isUseHosts;
            return this;
        }

        /**
         * Sets strictHosts, despite the parameter's name.
         */
        public Builder setStrictHosts(boolean isUseHosts) {
            this.strictHosts = isUseHosts;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setPreloadEnabled(boolean preloadEnabled) {
            this.preloadEnabled = preloadEnabled;
            return this;
        }

        /**
         * The provider is kept only in the builder until init copies it into the static field.
         */
        public Builder setLocationProvider(@NonNull LocationProvider locationProvider) {
            this.locationProvider = locationProvider;
            return this;
        }

        public Builder setInfoCallback(@NonNull InfoCallback infoCallback) {
            this.infoCallback = infoCallback;
            return this;
        }

        public Builder setOaidProvider(OaidProvider oaidProvider) {
            this.oaidProvider = oaidProvider;
            return this;
        }

        /**
         * Keeps the caller's array reference, which init then shares with getHosts.
         */
        public Builder setHosts(String[] hosts) {
            this.hosts = hosts;
            return this;
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getMac() {
        return mac;
    }

    public static String getSerialNo() {
        return serialNo;
    }

    public static String getIpAddress() {
        return ipAddress;
    }

    public static int getCacheSize() {
        return cacheSize;
    }

    public static boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static InfoCallback getInfoCallback() {
        return infoCallback;
    }

    public static OaidProvider getOaidProvider() {
        return oaidProvider;
    }

    public static boolean isAutoInit() {
        return autoInit;
    }

    public static boolean isAutoRefresh() {
        return autoRefresh;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPlatform() {
        return platform;
    }

    public static String getAppName() {
        return appName;
    }

    /**
     * Reads the SdkDebugEnvoy singleton on every call instead of any value stored by init, so the
     * result can change without another init.
     */
    public static boolean isNotNativeTestMode() {
        return !SdkDebugEnvoy.getInstance().isEnableHCNativeTestMode();
    }

    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    /**
     * Returns the same array that was passed to setHosts, or null when setHosts was not called
     * before init.
     */
    public static String[] getHosts() {
        return hosts;
    }

    public static boolean isUseHosts() {
        return useHosts;
    }

    public static boolean isStrictHosts() {
        return strictHosts;
    }

    /**
     * Returns "0" after an init in which setBuildNumber was not called, and null before any init.
     */
    public static String getBuildNumber() {
        return buildNumber;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public static boolean isSecureEnabled() {
        return secureEnabled;
    }

    public static int getPollInterval() {
        return pollInterval;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static String getAmapCode() {
        return amapCode;
    }

    /**
     * Null until init has run with a context set on the builder.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getAppVersionName() {
        return appVersionName;
    }

    public static String getOAID() {
        return oaid;
    }

    public static String getOAID2() {
        return oaid2;
    }

    /**
     * Supplies location values as strings; the getter hands out whichever implementation the last
     * init stored.
     */
    public interface LocationProvider {
        String getLatitude();

        String getLongitude();

        String getNx();
    }

    /**
     * Gives two identifier strings, separate from the fixed oaid and oaid2 values set through the
     * builder.
     */
    public interface OaidProvider {
        String getOAID();

        String getOAID2();
    }

    /**
     * Receives a JSONObject result; the instance is stored by init and returned by
     * getInfoCallback.
     */
    public interface InfoCallback {
        void onResult(JSONObject jsonObject);
    }
}
