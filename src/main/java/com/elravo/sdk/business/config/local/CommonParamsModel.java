/*
 * Keeps the device, app and SDK parameters attached to requests, and answers lookups by key with
 * per-instance caching. The constructor opens the preferences file and fills the cache with the
 * values known at start. getParam resolves a key through the cache, device utilities, stored
 * preferences and finally live SDK configuration; it stores each non-empty device or preference
 * value so that value is computed once. getAllParams runs that lookup over a fixed key list,
 * getUtdid supplies the device id through its own chain of sources, and preference writes stay
 * buffered in one editor until commitPrefs.
 */
package com.elravo.sdk.business.config.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.external.newsharedpreferences.PreferencesHelper;
import com.elravo.external.utdid.ut.device.UTDevice;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.net.util.UserAgentUtil;
import com.elravo.sdk.util.DebugUtil;
import com.elravo.sdk.util.DeviceUtil;
import com.elravo.sdk.util.FileUtil;
import com.elravo.sdk.util.MemoryUtil;
import com.elravo.sdk.util.NetworkUtils;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.TimeZoneUtil;
import com.elravo.sdk.util.UnameUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Noah SDK 内部数据的存取中心
 */
public class CommonParamsModel {

    /**
     * Sent under sdk_vn by initCommonParams.
     */
    public static final String SDK_VERSION = "9.0.5003";

    private static final String TAG = "CommonParamsModel";

    /**
     * Per-instance cache that getParam reads first. An entry here, even one set by putParam, hides
     * the device, preference and config sources for that key.
     */
    @NonNull
    private Map<String, String> commonParams;

    @Nullable
    private SharedPreferences prefs;

    /**
     * One editor is shared by every putPersistParam call; its writes reach the file only when
     * commitPrefs runs.
     */
    @Nullable
    private SharedPreferences.Editor prefsEditor;

    /**
     * Holds the last id getUtdid found, so later calls skip its source chain.
     */
    @Nullable
    private String utdidCache;

    @NonNull
    private Context mContext;

    @NonNull
    private AdEngine mAdContext;

    /**
     * Keys returned by getAllParams, in this order. Cached keys that are absent here, such as ua,
     * web_ua and trc_enable, are reachable only through getParam.
     */
    @NonNull
    private static final String[] commonParamKeys = new String[]{
            CommonParamKeys.PLATFORM,
            CommonParamKeys.BRAND,
            CommonParamKeys.MODEL,
            CommonParamKeys.ROM,
            CommonParamKeys.IMEI,
            CommonParamKeys.ISP,
            CommonParamKeys.MEM,
            CommonParamKeys.RESOLUTION,
            CommonParamKeys.APP_COMMON_PARAMS,
            CommonParamKeys.CPU,
            CommonParamKeys.MCC_MNC,
            CommonParamKeys.MAC,
            CommonParamKeys.LANGUAGE,
            CommonParamKeys.NET,
            CommonParamKeys.GAID,
            CommonParamKeys.API_LEVEL,
            CommonParamKeys.ANDROID_ID,
            CommonParamKeys.PKG_NAME,
            CommonParamKeys.PKG_VN,
            CommonParamKeys.PKG_VC,
            CommonParamKeys.SDK_VERSION_NAME,
            CommonParamKeys.SDK_VC,
            CommonParamKeys.SDK_SHELL_VN,
            CommonParamKeys.SDK_SHELL_VC,
            CommonParamKeys.UTDID,
            CommonParamKeys.ALI_UTDID,
            CommonParamKeys.IP,
            CommonParamKeys.OAID,
            CommonParamKeys.OAID2,
            CommonParamKeys.USER_ID,
            CommonParamKeys.ORI_UTDID,
            CommonParamKeys.ISUNAME,
            CommonParamKeys.TEST_MODE,
            CommonParamKeys.SN
    };


    /**
     * The editor must exist before initCommonParams runs, because that method reads the test_mode
     * preference.
     */
    public CommonParamsModel(@NonNull AdEngine adContext, @NonNull Context context, @NonNull String prefsFileName) {
        mAdContext = adContext;
        mContext = context;
        prefs = PreferencesHelper.getSharedPreferences(mContext, prefsFileName);
        prefsEditor = prefs.edit();
        initCommonParams();
    }

    /**
     * <p>
     * 从网络工具和 SDK 配置取值的 commonParam
     *
     * @see com.elravo.sdk.util.NetworkUtils
     */
    @NonNull
    private synchronized String getParamFromSdkConfig(@NonNull String paramName) {
        // These values are read live on every call and never cached, so changes to the network
        // type, the client_ip setting or the SDK config show at once. Unknown keys give an empty
        // string.
        switch (paramName) {
            case CommonParamKeys.NET:
                return NetworkUtils.getNetworkType();
            case CommonParamKeys.IP:
                return mAdContext.getConfigManager().getString("client_ip", "");
            case CommonParamKeys.OAID:
                return mAdContext.getSdkConfig().getOaid();
            case CommonParamKeys.OAID2:
                return mAdContext.getSdkConfig().getOaid2();
            case CommonParamKeys.USER_ID:
                return mAdContext.getSdkConfig().getUserId();
            case CommonParamKeys.SN:
                return mAdContext.getSdkConfig().getSn();
            default:
                return "";
        }
    }

    /**
     * <p>
     * 请求从 DeviceUtil 这类 util 取值的 commonParams
     *
     * @see DeviceUtil
     */
    @Nullable
    private synchronized String getParamFromDevice(@NonNull String paramName) {
        // A cached entry is returned as is, even when empty, and getParam then treats an empty one
        // as a miss. Each handled key is cached only when its value is non-empty, so a failed
        // lookup, such as an empty IMEI, is retried on the next call. Keys neither cached nor
        // handled give null.
        String value = null;
        if (commonParams.containsKey(paramName)) {
            value = commonParams.get(paramName);
        } else if (CommonParamKeys.ISP.equals(paramName)) {
            value = DeviceUtil.getIsp(mContext);
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.ISP, value);
            }
        } else if (CommonParamKeys.IMEI.equals(paramName)) {
            value = DeviceUtil.getImei(mContext);
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.IMEI, value);
            }
        } else if (CommonParamKeys.RESOLUTION.equals(paramName)) {
            value = DeviceUtil.getResolution(mContext);
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.RESOLUTION, value);
            }
        } else if (CommonParamKeys.MCC_MNC.equals(paramName)) {
            value = DeviceUtil.getMccMnc(mContext);
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.MCC_MNC, value);
            }
        } else if (CommonParamKeys.MAC.equals(paramName)) {
            value = DeviceUtil.getMac(mContext);
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.MAC, value);
            }
        } else if (CommonParamKeys.GAID.equals(paramName)) {
            value = DeviceUtil.getGaid(mContext);
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.GAID, value);
            }
        } else if (CommonParamKeys.ANDROID_ID.equals(paramName)) {
            value = DeviceUtil.getAndroidId();
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.ANDROID_ID, value);
            }
        } else if (CommonParamKeys.PKG_VN.equals(paramName)) {
            value = DeviceUtil.getPackageVersionName(mContext);
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.PKG_VN, value);
            }
        } else if (CommonParamKeys.PKG_VC.equals(paramName)) {
            // String.valueOf never returns an empty string, so version code, API level, screen
            // sizes and memory are always cached on first use.
            value = String.valueOf(DeviceUtil.getPackageVersionCode(mContext));
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.PKG_VC, value);
            }
        } else if (CommonParamKeys.API_LEVEL.equals(paramName)) {
            value = String.valueOf(DeviceUtil.getApiLevel());
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.API_LEVEL, value);
            }
        } else if (CommonParamKeys.SCR_WIDTH.equals(paramName)) {
            value = String.valueOf(DeviceUtil.getDeviceWidth(mContext));
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.SCR_WIDTH, value);
            }
        } else if (CommonParamKeys.SCR_HEIGHT.equals(paramName)) {
            value = String.valueOf(DeviceUtil.getDeviceHeight(mContext));
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.SCR_HEIGHT, value);
            }
        } else if (CommonParamKeys.UTDID.equals(paramName)) {
            // utdid and ali_utdid share one getUtdid result but are cached under separate keys.
            value = getUtdid();
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.UTDID, value);
            }
        } else if (CommonParamKeys.ALI_UTDID.equals(paramName)) {
            value = getUtdid();
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.ALI_UTDID, value);
            }
        } else if (CommonParamKeys.GMT_TIMEZONE.equals(paramName)) {
            value = TimeZoneUtil.getGmtTimeZone();
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.GMT_TIMEZONE, value);
            }
        } else if (CommonParamKeys.ISUNAME.equals(paramName)) {
            value = UnameUtil.getIsUname();
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.ISUNAME, value);
            }
        } else if (CommonParamKeys.MEM.equals(paramName)) {
            value = String.valueOf(MemoryUtil.getTotalMemory());
            if (StringUtil.isNotEmpty(value)) {
                commonParams.put(CommonParamKeys.MEM, value);
            }
        }
        return value;
    }

    /**
     * 请求 SharedPreferences 存储的 commonParams
     */
    @Nullable
    private synchronized String getParamFromPrefs(@NonNull String paramName) {
        // A missing key, or no preferences at all, gives an empty string, which getParam treats as
        // a miss.
        return prefs != null ? prefs.getString(paramName, "") : "";
    }

    /**
     * 初始化一些耗时操作的 CommonParams
     */
    private void initCommonParams() {
        // Runs once, from the constructor. Every value put here is served from the cache until
        // putParam replaces it.
        long start = SystemClock.uptimeMillis();
        commonParams = new HashMap<String, String>();
        commonParams.put(CommonParamKeys.PLATFORM, "android");
        commonParams.put(CommonParamKeys.BRAND, Build.BRAND);
        commonParams.put(CommonParamKeys.MODEL, Build.MODEL);
        commonParams.put(CommonParamKeys.ROM, Build.VERSION.RELEASE);
        commonParams.put(CommonParamKeys.CPU, Build.CPU_ABI);
        commonParams.put(CommonParamKeys.LANGUAGE, Locale.getDefault().getLanguage());
        commonParams.put(CommonParamKeys.TRC_ENABLE, String.valueOf(false));
        commonParams.put(CommonParamKeys.PKG_NAME, mContext.getPackageName());
        commonParams.put(CommonParamKeys.SDK_VERSION_NAME, SDK_VERSION);
        commonParams.put(CommonParamKeys.SDK_VC, String.valueOf(90));
        commonParams.put(CommonParamKeys.SDK_SHELL_VN, DeviceUtil.getSdkShellVersionName());
        commonParams.put(CommonParamKeys.SDK_SHELL_VC, DeviceUtil.getSdkShellVersionCode());
        // ua and web_ua fall back to the default user agent when the global config gives none.
        commonParams.put(CommonParamKeys.UA, TextUtils.isEmpty(AdEngine.getGlobalSdkConfig().getUa()) ? UserAgentUtil.getDefaultUserAgent() : AdEngine.getGlobalSdkConfig().getUa());
        commonParams.put(CommonParamKeys.WEB_UA, TextUtils.isEmpty(AdEngine.getGlobalSdkConfig().getUaForUCLINK()) ? UserAgentUtil.getDefaultUserAgent() : AdEngine.getGlobalSdkConfig().getUaForUCLINK());
        // If the config gives an empty oaid here, getParam still falls through to preferences and
        // then to getParamFromSdkConfig, which rereads the config.
        commonParams.put(CommonParamKeys.OAID, mAdContext.getSdkConfig().getOaid());
        commonParams.put(CommonParamKeys.OAID2, mAdContext.getSdkConfig().getOaid2());
        commonParams.put(CommonParamKeys.ORI_UTDID, mAdContext.getSdkConfig().getUtdid());

        Map<String, String> commonParamsMap = AdEngine.getGlobalSdkConfig().getAppCommonParams();
        if (commonParamsMap != null) {
            // The app map is stored as JSON text, so a map with ch=x is cached as the string
            // {"ch":"x"}.
            JSONObject commonParamsJSONObject = new JSONObject(commonParamsMap);
            commonParams.put(CommonParamKeys.APP_COMMON_PARAMS, commonParamsJSONObject.toString());
        }

        // test_mode is the only preference read at start; when absent it defaults to "0".
        String testMode = getParamFromPrefs(CommonParamKeys.TEST_MODE);
        if (StringUtil.isEmpty(testMode)) {
            testMode = "0";
        }
        commonParams.put(CommonParamKeys.TEST_MODE, testMode);

        long end = SystemClock.uptimeMillis();
        // Logs the time this method took, in milliseconds of uptime.
        Log.i("RemoteNoahSdk", "sdk common params finish: " + (end - start));
    }

    /**
     * Only buffers the value in the shared editor, without touching the cache. getParam sees it
     * after commitPrefs, and then only if the key is not already cached.
     */
    public synchronized void putPersistParam(@NonNull String paramName, @NonNull String paramValue) {
        if (prefsEditor != null) {
            prefsEditor.putString(paramName, paramValue);
        }
    }

    /**
     * Overrides every other source for the key, since getParam checks the cache first.
     */
    public synchronized void putParam(@NonNull String paramName, @NonNull String paramValue) {
        commonParams.put(paramName, paramValue);
    }

    @NonNull
    public synchronized String getParam(@NonNull String paramName) {
        // Example for "imei" with nothing cached: the device utility is tried first. If it gives
        // "", the "imei" preference is read and cached when non-empty. Failing that,
        // getParamFromSdkConfig returns "", because it has no case for imei.
        String value = getParamFromDevice(paramName);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        value = getParamFromPrefs(paramName);
        if (StringUtil.isNotEmpty(value)) {
            putParam(paramName, value);
            return value;
        }
        value = getParamFromSdkConfig(paramName);
        return value;
    }

    /**
     * Not synchronized itself, though getParam reaches it inside the instance lock. utdidCache is
     * checked before any source. The library result is written to the file only when it differs
     * from what the file read left in utdidCache.
     */
    @NonNull
    public String getUtdid() {
        // 1、从外部设置的配置信息获取
        if (StringUtil.isNotEmpty(utdidCache)) {
            return utdidCache;
        }
        if (StringUtil.isNotEmpty(utdidCache = mAdContext.getSdkConfig().getUtdid())) {
            RunLog.d(TAG, "get utdid from external config: " + utdidCache);
            return utdidCache;
        }
        // 2、从持久化文件获取
        if (StringUtil.isNotEmpty(utdidCache = FileUtil.readFile(AdEngine.getCacheFilePath("utdidcache")))) {
            RunLog.d(TAG, "get utdid from persist: " + utdidCache);
            return utdidCache;
        }
        // 3、从utdid获取,并更新持久化文件
        try {
            String NewUtdid = UTDevice.getUtdid(mContext);
            RunLog.d(TAG, "get utdid from sdk: " + NewUtdid);
            if (!TextUtils.equals(utdidCache, NewUtdid)) {
                utdidCache = NewUtdid;
                FileUtil.writeFile(AdEngine.getCacheFilePath("utdidcache"), utdidCache, false);
                RunLog.d(TAG, "update utdid persist");
            }
        } catch (Throwable throwable) {
        }
        // If the library call throws, the error is ignored and utdidCache keeps what the file
        // gave. An empty result throws in a debuggable app and is only logged otherwise; the
        // return value is never null.
        if (TextUtils.isEmpty(utdidCache)) {
            if (DebugUtil.isDebuggable(mAdContext.getAppContext())) {
                throw new RuntimeException("获取utdid失败");
            } else {
                RunLog.d("getUtdid", "获取utdid失败");
            }
        }
        return utdidCache == null ? "" : utdidCache;
    }

    /**
     * Builds a fresh map on every call and runs the full getParam chain for each key, so uncached
     * config values are current.
     */
    @NonNull
    public synchronized Map<String, String> getAllParams() {
        Map<String, String> result = new HashMap<String, String>();
        String commonParamValue = null;
        for (String commonKey : commonParamKeys) {
            commonParamValue = getParam(commonKey);
            result.put(commonKey, commonParamValue);
        }
        return result;
    }

    /**
     * Writes all buffered putPersistParam values synchronously on the calling thread.
     */
    public synchronized void commitPrefs() {
        if (prefsEditor != null) {
            prefsEditor.commit();
        }
    }

    /**
     * Parameter names as sent in request JSON and used as preference keys.
     */
    public static class CommonParamKeys {
        public static final String PLATFORM = "platform";
        public static final String BRAND = "brand";
        public static final String MODEL = "model";
        public static final String ROM = "rom";
        public static final String IMEI = "imei";
        public static final String ISP = "isp";
        public static final String MEM = "mem";
        public static final String CPU = "cpu";
        public static final String MCC_MNC = "mcc_mnc";
        public static final String MAC = "mac";
        public static final String LANGUAGE = "language";
        public static final String NET = "net";
        public static final String GAID = "gaid";
        public static final String TRC_ENABLE = "trc_enable";
        public static final String API_LEVEL = "api_level";
        public static final String SCR_WIDTH = "scr_width";
        public static final String SCR_HEIGHT = "scr_height";
        public static final String RESOLUTION = "resolution";
        public static final String ANDROID_ID = "android_id";
        public static final String PKG_NAME = "pkg_name";
        public static final String PKG_VN = "pkg_vn";
        public static final String PKG_VC = "pkg_vc";
        public static final String SDK_VERSION_NAME = "sdk_vn";
        public static final String SDK_VC = "sdk_vc";
        public static final String SDK_SHELL_VN = "sdk_shell_vn";
        public static final String SDK_SHELL_VC = "sdk_shell_vc";
        public static final String UTDID = "utdid";
        public static final String ALI_UTDID = "ali_utdid";
        public static final String IP = "ip";
        public static final String OAID = "oaid";
        public static final String OAID2 = "oaid2";
        public static final String ORI_UTDID = "ori_utdid";
        public static final String GMT_TIMEZONE="gmt_timezone";
        public static final String USER_ID = "user_id";
        public static final String TEST_MODE = "test_mode";
        public static final String SN = "sn";
        public static final String UA = "ua";
        public static final String WEB_UA = "web_ua";

        public static final String APP_COMMON_PARAMS = "app_common_params";

        public static final String ISUNAME = "isuname";

    }

}
