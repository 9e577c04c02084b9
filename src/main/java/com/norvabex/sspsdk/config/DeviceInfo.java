/*
 * Collects and caches device attributes for the SDK through one shared instance: identifiers
 * (IMEI, Android ID, MAC, SDK id and a combined device id), screen size and level, memory class,
 * user agents, Wi‑Fi SSID, network type and Harmony details. Most identifier getters use the same
 * chain. They return the in-memory field if it is non-empty, then a value stored in AdPreferences,
 * then the host's value from SdkConfig2.customMade when that config forbids reading the real one,
 * and finally the system API, storing any non-empty result. getDeviceId and getSdkId are built
 * from the other getters. The screen getters share one lazy updateScreenInfo pass, and osType,
 * harmonyVersion and pureMode keep their defaults until initOsInfo runs.
 */
package com.norvabex.sspsdk.config;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import com.torlania.cloud.proxy.PrivacyProxyCall;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.ad.SdkConfig2;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Collect device information
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DeviceInfo {
    /**
     * Cached SSID. NetworkStatus clears it each time it sees a Wi‑Fi connection, so the next
     * getWifiSsid call reads the SSID again.
     */
    private String wifiSsid = null;
    /**
     * Default OS type. initOsInfo replaces it only when Harmony is detected.
     */
    private String osType = "2";
    private String harmonyVersion = "-1";
    /**
     * -1 means not yet computed. updateScreenInfo sets it to 8 or 16.
     */
    private int screenLevel = -1;
    /**
     * -1 means not yet measured, 1 means a low-memory device and 0 means not low. It is written by
     * isLowMemory.
     */
    private int lowMemory = -1;
    private int pureMode = -1;
    private String deviceId;
    private String imei;
    private String mac;
    private String sdkId;
    private String androidId = null;
    /**
     * null means not yet computed. An empty string means no usable display metrics were found.
     */
    private String screenSize = null;
    private String userAgent = null;
    private String systemUserAgent = null; // the User agent of system webview
    /**
     * Created eagerly when the class loads, so getInstance needs no locking. All cached values are
     * shared process-wide through this instance.
     */
    private static DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void clearWifiSsid() {
        wifiSsid = null;
    }

    /**
     * Get app version.
     */
    public String getAppVersion() {
        Context context = AppContext.getContext();
        String appVersion;
        // Flag 0 asks only for basic package info. A lookup failure yields an empty version rather
        // than an exception.
        try {
            appVersion = PrivacyProxyCall.Proxy.getPackageInfo(context.getPackageManager(), context.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("ssp_utils", "get Version error:", e);
            appVersion = "";
        }
        return appVersion;
    }

    @NonNull
    public String getAndroidId() {
        if (!WebViewUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Once a non-empty id is stored under this key, later calls and app restarts reuse it
        // without querying Settings again.
        androidId = AdPreferences.getInstance(AppContext.getContext()).getString("danid");
        if (!WebViewUtils.isEmpty(androidId)) {
            return androidId;
        }
        // When the host config forbids the real Android ID, its own value is returned. It is
        // stored only if non-empty.
        if (SdkConfig2.customMade != null && !SdkConfig2.customMade.isCanUsePhoneAndroidId()) {
            androidId = SdkConfig2.customMade.getDevAndroidId();
            if (!WebViewUtils.isEmpty(androidId)) {
                AdPreferences.getInstance(AppContext.getContext()).putString("danid", androidId);
            }
            return androidId;
        }
        String tempAndroidId = PrivacyProxyCall.Proxy.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty system value becomes "" so callers always get a string. Empty values are
        // never stored, so the next call queries again.
        if (TextUtils.isEmpty(tempAndroidId)) {
            tempAndroidId  = "";
        }
        androidId = tempAndroidId;
        if (!WebViewUtils.isEmpty(androidId)) {
            AdPreferences.getInstance(AppContext.getContext()).putString("danid", androidId);
        }
        return androidId;

    }

    public void setSdkId(String sdkId) {
        // Empty input is ignored, so an id set earlier is not erased.
        if (WebViewUtils.isEmpty(sdkId)) {
            return;
        }
        this.sdkId = sdkId;
    }

    @NonNull
    public String getDeviceId() {
        if (!WebViewUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String tmpDeviceId;
        // Priority is IMEI, then Android ID, then a hash of the normalised MAC. For example,
        // "AA:BB:CC:DD:EE:FF" is hashed as "aabbccddeeff". The result is cached in memory only.
        if (!WebViewUtils.isEmpty(getImei())) {
            tmpDeviceId = getImei();
        } else if (!WebViewUtils.isEmpty(getAndroidId())) {
            tmpDeviceId = getAndroidId();
        } else {
            tmpDeviceId = ViewUtils.hash(
                    getMac().replace(":", "").toLowerCase());
        }
        deviceId = tmpDeviceId;
        return deviceId;
    }

    @NonNull
    public String getImei() {
        if (!WebViewUtils.isEmpty(imei)) {
            return imei;
        }
        imei = AdPreferences.getInstance(AppContext.getContext()).getString("dim");
        if (!WebViewUtils.isEmpty(imei)) {
            return imei;
        }
        // When the host config forbids the real IMEI, its value is used and stored only if
        // non-empty.
        if (SdkConfig2.customMade != null && !SdkConfig2.customMade.isCanUsePhoneIMEI()) {
            imei = SdkConfig2.customMade.getDevImei();
            if (!WebViewUtils.isEmpty(imei)) {
                AdPreferences.getInstance(AppContext.getContext()).putString("dim", imei);
            }
            return imei;
        }
        Context context = AppContext.getContext();
        String tempImei = null;
        try {
            // Without READ_PHONE_STATE the telephony service is never queried and the result stays
            // "".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // On API 26 and above getImei is tried first and getMeid is the fallback.
                    // Older levels use getDeviceId. Any exception from these calls leaves the
                    // value empty.
                    if (Build.VERSION.SDK_INT >= 26) {
                        tempImei = tm.getImei();
                        if (TextUtils.isEmpty(tempImei)) {
                            tempImei = tm.getMeid();
                        }
                    } else {
                        tempImei = tm.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(tempImei)) {
            tempImei = "";
        }
        imei = tempImei;
        if (!WebViewUtils.isEmpty(imei)) {
            AdPreferences.getInstance(AppContext.getContext()).putString("dim", imei);
        }
        return imei;
    }


    @NonNull
    public String getMac() {
        if (!WebViewUtils.isEmpty(mac)) {
            return mac;
        }
        // Unlike getImei and getAndroidId, the host's value is checked before the stored one. A
        // config that forbids the real MAC therefore wins over a MAC persisted earlier.
        if (SdkConfig2.customMade != null && !SdkConfig2.customMade.isCanUsePhoneMacAddress()) {
            mac = SdkConfig2.customMade.getDevMac();
            if (mac == null) {
                mac = "";
            }
            if (!WebViewUtils.isEmpty(mac)) {
                AdPreferences.getInstance(AppContext.getContext()).putString("dma", mac);
            }
            return mac;

        }

        mac = AdPreferences.getInstance(AppContext.getContext()).getString("dma");
        if (!WebViewUtils.isEmpty(mac)) {
            return mac;
        }
        // The reader's result is stored only when non-empty, so an empty read is retried on the
        // next call.
        mac = MacAddressReader.getMacAddress(AppContext.getContext());
        if (!WebViewUtils.isEmpty(mac)) {
            AdPreferences.getInstance(AppContext.getContext()).putString("dma", mac);
        }
        return mac;
    }

    public String getNetworkType() {
        return NetworkStatus.getApnType();
    }

    public String getOsType() {
        return osType;
    }

    /**
     * Get current screen level by screen height and width.
     * 8(<1.8), 16(>1.8), Default 8
     */
    public int getScreenLevel() {
        if (screenLevel != -1) {
            return screenLevel;
        }

        updateScreenInfo();
        return screenLevel;
    }

    @NonNull
    public String getSdkId() {
        if (!WebViewUtils.isEmpty(sdkId)) {
            return sdkId;
        }

        // An id passed to setSdkId or cached earlier wins over both sources. Otherwise
        // SdkConfig2's id is used, and failing that a hash of the Android ID plus a fixed suffix,
        // which stays stable for a given Android ID.
        String sdkIdTmp = SdkConfig2.getSdkId();
        if (WebViewUtils.isEmpty(sdkIdTmp)) {
            sdkIdTmp = ViewUtils.hash(getAndroidId() + "M_ssp_sdk");
        }
        sdkId = sdkIdTmp;
        return sdkId;
    }

    /**
     * Get the Harmony platform version, "-1" if unknown.
     */
    public String getHarmonyVersion() {
        return harmonyVersion;
    }

    /**
     * Get the pure mode state read from the system settings, -1 if unknown.
     */
    public int getPureMode() {
        return pureMode;
    }

    @NonNull
    public String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        try {
            // Appends the SDK marker to the runtime's http.agent property. The result is cached in
            // memory for later calls.
            userAgent = System.getProperty("http.agent") + " cupidVersion/1.9.005";
        } catch (Exception exception) {
            // Fallback built by hand from release, locale and lower-cased model, e.g. "Dalvik/2.0
            // (Linux; U; Android 13; en_us; model x) cupidVersion/1.9.005".
            userAgent = "Dalvik/2.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + getLocale() + "; "
                    + Build.MODEL.toLowerCase() + ") cupidVersion/1.9.005";
        }

        return userAgent;
    }

    public String getScreenSize() {
        if (screenSize != null) {
            return screenSize;
        }

        updateScreenInfo();
        return screenSize;
    }

    /**
     * Get the install state of app.
     */
    public static AppInfo getAppInfo(Context context, String packageName) {
        AppInfo appInfo = null;
        // Returns null for a null context or a blank package name, and also when any lookup step
        // throws, for example when the package is not installed.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = PrivacyProxyCall.Proxy.getPackageInfo(packageManager, packageName.trim(),
                        256);
                String name = packageInfo.applicationInfo.loadLabel(context.getPackageManager())
                        .toString();
                // Install and update times are epoch milliseconds turned into strings. The package
                // name is stored trimmed.
                String fTime = String.valueOf(packageInfo.firstInstallTime);
                String lTime = String.valueOf(packageInfo.lastUpdateTime);
                String versionName = String.valueOf(packageInfo.versionName);
                appInfo = new AppInfo(packageName.trim(), name, fTime, lTime, versionName);
            } catch (Exception exception) {
                return null;
            }
        }
        return appInfo;
    }

    public String getLocale() {
        // Language plus lower-cased country, e.g. "en" and "US" give "en_us". An empty country
        // gives "en_".
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry().toLowerCase();
    }

    public static boolean isWifi() {
        String networyType = NetworkStatus.getApnType();

        // "1" is the code NetworkStatus assigns to a Wi‑Fi connection.
        return TextUtils.equals(networyType, "1");
    }

    /**
     * Whether the app is run on low memory device.
     */
    public boolean isLowMemory() {
        if (lowMemory > 0) {
            return lowMemory == 1;
        }
        // Stays -1 when no ActivityManager is available, which makes the device count as low
        // memory.
        long memorySize = -1;
        // get device memory size in GB
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.getMemoryInfo(memoryInfo);
                // Integer division truncates, so a total of 3.8 GB gives 3 and the device is
                // treated as low memory.
                memorySize = memoryInfo.totalMem / 1024 / 1024 / 1024;
            }
        }

        // if device memory size less than 4GB, it's recognised low memory device
        lowMemory = memorySize < 4 ? 1 : 0;
        return lowMemory == 1;
    }

    public void updateUserAgentInBackground() {
        // Runs on the common scheduler so the user-agent lookup happens off the caller's thread.
        ThreadPools.getCommonScheduler().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If a system user agent is already stored and the named webview package
                    // reports exactly this version, the refresh is skipped and the stored value
                    // kept. Any failure here, such as the package being absent, falls through to
                    // the refresh.
                    if (!TextUtils.isEmpty(getSystemUserAgent())) {
                        final PackageInfo webviewPackageInfo = PrivacyProxyCall.Proxy.getPackageInfo(AppContext.getContext().getPackageManager(),
                                "com.huawei.webview", PackageManager.GET_META_DATA);
                        final String version = "12.1.2.314";
                        if (version.equals(webviewPackageInfo.versionName)) {
                            return;
                        }
                    }
                } catch (Throwable ignore) {

                }
                String userAgent = null;
                try {
                    // API 17 and above read the default agent without a WebView. Older levels
                    // build a WebView to read its settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // use WebSettings(Context) api to get default user agent
                        userAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
                    } else {
                        // create webView instance to get default user agent
                        userAgent = new WebView(AppContext.getContext()).getSettings().getUserAgentString();
                    }
                } catch (Throwable e) {
                    Logger.error("ssp_sdk", "updateDefaultUserAgentInBackground", e);
                }
                // Only a non-empty result replaces the memory and preference copies, so a failed
                // lookup keeps the previous value.
                if (!TextUtils.isEmpty(userAgent)) {
                    systemUserAgent = userAgent;
                    AdPreferences.getInstance(AppContext.getContext()).putString("dsua", userAgent);
                }
            }
        });
    }

    private void updateScreenInfo() {
        // Defaults to 0x0, which leads to an empty size and level 8 when no WindowManager is
        // available.
        Pair<Integer, Integer> size = new Pair<>(0, 0);

        WindowManager wm =
                (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();

            // getRealMetrics reports the full display size on API 17 and above. Older levels fall
            // back to getMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            size = new Pair<>(metrics.widthPixels, metrics.heightPixels);
        }


        if (size.first == 0 || size.second == 0) {
            screenSize = "";
            screenLevel = 8;
        } else {
            // Stored as "width,height", e.g. "1080,2340".
            screenSize = size.first + "," + size.second;
            // Height over width. For example, 2340/1080 ≈ 2.17 gives 16 and 1920/1080 ≈ 1.78 gives
            // 8. Landscape sizes give a ratio below 1 and so level 8.
            double ratio = (double) size.second / size.first;
            if (ratio > 1.8) {
                screenLevel = 16;
            } else {
                screenLevel = 8;
            }
        }
    }

    @NonNull
    public String getWifiSsid() {
        // Off Wi‑Fi it returns "" without touching the cache.
        boolean isWifi = "1".equals(NetworkStatus.getApnType());
        if (!isWifi) {
            return "";
        }

        if (!TextUtils.isEmpty(wifiSsid)) {
            return wifiSsid;
        }

        // When the host config forbids the real SSID, its value is used, with null turned into "".
        if (SdkConfig2.customMade != null && !SdkConfig2.customMade.isCanUsePhoneWifiSSID()) {
            wifiSsid = SdkConfig2.customMade.getWifiSSID();
            if (TextUtils.isEmpty(wifiSsid)) {
                wifiSsid = "";
            }
            return wifiSsid;
        }

        String ssid = "";
        try {
            WifiManager wifiManager =
                    (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (Build.VERSION.SDK_INT < 19) {
                    ssid = wifiInfo.getSSID();
                } else {
                    // From API 19 the surrounding quotes are stripped, e.g. "\"Home\"" becomes
                    // Home.
                    ssid = wifiInfo.getSSID().replace("\"", "");
                }
                // The system placeholder for an unavailable SSID is normalised to empty.
                if ("<unknown ssid>".equals(ssid)) {
                    ssid = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result is cached but treated as a miss by the check above, so it is read again
        // on the next call.
        wifiSsid = ssid;
        return wifiSsid;
    }

    public String getSystemUserAgent() {
        // Falls back to the copy stored by updateUserAgentInBackground. It can still be null or
        // empty if nothing was stored.
        if (TextUtils.isEmpty(systemUserAgent)) {
            systemUserAgent = AdPreferences.getInstance(AppContext.getContext()).getString("dsua");
        }
        return systemUserAgent;
    }

    public void initOsInfo() {
        Context context = AppContext.getContext();
        boolean isHarmonyByBuild = false;
        try {
            // Detection tries three checks in order: a reflective brand query equal to "harmony",
            // the FA manager package being installed, and then the ohos SystemCapability class
            // loading. Any one succeeding marks the device as Harmony.
            Class clsBuildEx = Class.forName("com.huawei.system.BuildEx");
            Method mGetOsBrand = clsBuildEx.getMethod("getOsBrand");
            String osBrand = (String)mGetOsBrand.invoke(clsBuildEx);
            isHarmonyByBuild = "harmony".equals(osBrand);
        } catch (Exception ex) {
            ex.toString();
        }

        boolean isHarmonyByFAManager = false;

        if (!isHarmonyByBuild) {
            try {
                final String faManagerPackageName = "com.huawei.ohos.famanager";
                isHarmonyByFAManager = WebViewUtils.isAppInstalled(faManagerPackageName);
            } catch (Throwable e) {
                e.toString();
            }
        }

        boolean isHarmony = false;
        // do/while(false) serves as a block that break can leave early.
        do {
            if (isHarmonyByBuild) {
                isHarmony = true;
                break;
            }

            if (isHarmonyByFAManager) {
                isHarmony = true;
                break;
            }
            boolean isHarmonyByOhos = true;
            try {
                Class.forName("ohos.utils.system.SystemCapability");
            } catch (Throwable e) {
                e.toString();
                isHarmonyByOhos = false;
            }
            if (!isHarmonyByOhos) {
                isHarmony = false;
                break;
            }
            isHarmony = true;
        } while (false);

        // Non-Harmony devices return here, leaving osType, harmonyVersion and pureMode at their
        // defaults.
        if (!isHarmony) {
            return;
        }

        osType = "5";

        try {
            // Reads the platform version through the hidden SystemProperties.get via reflection.
            // On failure harmonyVersion keeps "-1".
            Class clsSystemProperties = Class.forName("android.os.SystemProperties");
            Method mGet = clsSystemProperties.getMethod("get", String.class);
            String version = (String)mGet.invoke(clsSystemProperties, "hw_sc.build.platform.version");
            harmonyVersion = version;
        } catch (Exception ex) {
            ex.toString();
        }

        do {
            if (context == null) {
                break;
            }

            try {
                // The secure setting is read with a default of -1. A RuntimeException leaves
                // pureMode unchanged.
                pureMode = Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", -1);
            } catch (RuntimeException e) {
               e.toString();
            }
        } while (false);
    }
}
