/*
 * Holds process-wide static network settings for ad requests: endpoint addresses, a device cookie,
 * a dimensions string, request timeouts and a failure counter. Each getter returns the in-memory
 * field when it is non-empty. Otherwise it loads the value from AdPreferences or falls back to a
 * built-in default, and stores the result in the field so later calls skip the lookup. URL setters
 * ignore empty input. Some setters also persist their value so it survives a restart, while others
 * only change memory. increaseErrorCount and resetErrorCount track request failures; at 20
 * failures the mixer address reverts to its default.
 */
package com.norvabex.sspsdk.request;

import android.net.Uri;
import android.text.TextUtils;

import com.norvabex.sspsdk.ad.SdkConfig2;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 策略网络请求配置类
 */
public class NetworkConfig {
    private static String deviceCookie;
    private static String etxUrl;
    private static String track2Url;
    private static String dimensions;
    private static String mixerUrl;
    private static String scpUrl;
    private static String dspTrackUrl;
    private static String realtimeMixerUrl;
    /**
     * Null means not yet loaded; after the first getTimeouts call it is never left null.
     */
    private static int[] timeouts;
    /**
     * Kept only in memory; the persisted "dmec" value is written only as 0, on reset or on
     * rollover.
     */
    private static int errorCount;

    /**
     * 获取策略请求地址
     */
    public static String getEtxUrl() {
        String res = "";

        if (!WebViewUtils.isEmpty(etxUrl)) {
            res = etxUrl;
        } else {
            // The default is written into the field, so a later setEtxUrl can replace it, but
            // nothing persists either value.
            res = etxUrl = "https://ads.example/etx";
        }

        return res;
    }

    /**
     * 获取设备 cookie
     */
    static String getDeviceCookie() {
        String res = "";
        if (!WebViewUtils.isEmpty(deviceCookie)) {
            res = deviceCookie;
        } else {
            // Reads the persisted "dck" value; if that is empty too, the field stays empty and the
            // next call reads preferences again.
            res = deviceCookie = AdPreferences.getInstance(AppContext.getContext()).getString("dck");
        }
        return res;
    }

    /**
     * 上报策略下发地址
     */
    public static String getTrack2Url() {
        String res = "";
        if (!WebViewUtils.isEmpty(track2Url)) {
            res = track2Url;
        } else {
            res = track2Url = "https://ads.example/track2";
        }
        return res;
    }

    /**
     * 获取本地缓存的 dims 配置
     */
    static String getDimensions() {
        String res = "";
        if (!WebViewUtils.isEmpty(dimensions)) {
            res = dimensions;
        } else {
            // Same lazy load as the cookie, from key "dims"; an empty stored value is re-read on
            // every call.
            res = dimensions = AdPreferences.getInstance(AppContext.getContext()).getString("dims");
        }
        return res;
    }

    /**
     * 广告接口 mixerapi
     */
    static String getMixerUrl() {
        String res = "";
        if (!WebViewUtils.isEmpty(mixerUrl)) {
            res = mixerUrl;
        } else {
            // The persisted "dmu" value wins over the default, so an address saved by setMixerUrl
            // survives a restart.
            res = mixerUrl = AdPreferences.getInstance(AppContext.getContext()).getString("dmu");
            if (WebViewUtils.isEmpty(res)) {
                res = mixerUrl = "https://ads.example/mixer";
            }
        }
        // 未开启 https 时降级为 http
        if (!SdkConfig2.useHttps) {
            // The downgrade is applied on each call, only to the returned string, so the cached
            // field keeps its https scheme.
            res = res.replace("https://", "http://");
        }
        return res;
    }

    /**
     * 获取 dpbu 上报地址
     */
    public static String getScpUrl() {
        String res = "";
        if (!WebViewUtils.isEmpty(scpUrl)) {
            res = scpUrl;
        } else {
            // Looked up the same way as the mixer address, using key "dpbu", the key that
            // setScpUrl writes.
            res = scpUrl = AdPreferences.getInstance(AppContext.getContext()).getString("dpbu");
            if (WebViewUtils.isEmpty(res)) {
                res = scpUrl = "https://msg.ads.example/scp2.gif";
            }
        }
        return res;
    }

    /**
     * 服务器下发 track3 域名
     */
    public static String getDspTrackHost() {
        String res = "";
        if (!WebViewUtils.isEmpty(dspTrackUrl)) {
            res = dspTrackUrl;
        } else {
            res = dspTrackUrl = "https://ads.example/dsp_track3";
        }
        // Returns only the host part of the track address; the path and scheme are dropped.
        return Uri.parse(res).getHost();
    }

    /**
     * 服务器下发 track3 链接
     */
    public static String getDspTrackUrl() {
        String res = "";
        if (!WebViewUtils.isEmpty(dspTrackUrl)) {
            res = dspTrackUrl;
        } else {
            res = dspTrackUrl = "https://ads.example/dsp_track3";
        }
        return res;
    }

    /**
     * 获取超时配置
     */
    static int[] getTimeouts() {
        // Defaults used when nothing valid is stored; they are cached in the field but never
        // persisted.
        int[] res = new int[]{5000, 10000};
        if (timeouts != null) {
            res = timeouts;
        } else {
            // The stored "dmto" text is a JSON array, e.g. "[3000,6000]" gives {3000, 6000}; a
            // non-numeric entry becomes 0 through optInt.
            String timeout = AdPreferences.getInstance(AppContext.getContext()).getString("dmto");
            try {
                if (!TextUtils.isEmpty(timeout)) {
                    JSONArray jsonArray = new JSONArray(timeout);
                    int len = jsonArray.length();
                    // An empty array "[]" leaves the defaults in res.
                    if (len > 0) {
                        int[] array = new int[len];
                        for (int i = 0; i < len; i++) {
                            array[i] = jsonArray.optInt(i);
                        }
                        timeouts = array;
                        res = timeouts;
                    }
                }
            } catch (JSONException e) {
                Logger.error("ssp_sdk", "getTimeout: ", e);
                timeouts = null;
            }
            // Caches the defaults when parsing failed or found nothing, so later calls skip the
            // preferences read.
            if (timeouts == null) {
                timeouts = res;
            }
        }
        return res;
    }

    /**
     * 重置请求失败次数
     */
    static void resetErrorCount() {
        // Skips the preference write when the count is already zero.
        if (errorCount != 0) {
            errorCount = 0;
            AdPreferences.getInstance(AppContext.getContext()).putString("dmec", "" + errorCount);
        }
    }

    /**
     * 更新超时配置
     */
    static void setTimeouts(JSONArray jSONArray) {
        // A null or empty array is ignored and the current timeouts stay; otherwise the raw JSON
        // text is persisted in the form getTimeouts parses back.
        if (jSONArray != null) {
            int length = jSONArray.length();
            if (length > 0) {
                int[] iArr = new int[length];
                for (int i = 0; i < jSONArray.length(); i++) {
                    iArr[i] = jSONArray.optInt(i);
                }
                timeouts = iArr;
                AdPreferences.getInstance(AppContext.getContext()).putString("dmto", jSONArray.toString());
            }
        }
    }

    /**
     * Stores the value as given, even if empty, in both memory and "dck".
     */
    static void setDeviceCookie(String str) {
        deviceCookie = str;
        AdPreferences.getInstance(AppContext.getContext()).putString("dck", deviceCookie);
    }

    /**
     * Kept in memory only; after a restart getTrack2Url returns the default again.
     */
    static void setTrack2Url(String str) {
        if (WebViewUtils.isEmpty(str)) {
            return;
        }
        track2Url = str;
    }


    /**
     * No empty check: an empty value makes getDimensions re-read preferences on its next call.
     */
    static void setDimensions(String str) {
        dimensions = str;
        AdPreferences.getInstance(AppContext.getContext()).putString("dims", dimensions);
    }

    /**
     * Persisted so getMixerUrl finds it after a restart, until increaseErrorCount replaces it with
     * the default.
     */
    static void setMixerUrl(String str) {
        if (WebViewUtils.isEmpty(str)) {
            return;
        }
        mixerUrl = str;
        AdPreferences.getInstance(AppContext.getContext()).putString("dmu", mixerUrl);
    }

    /**
     * Persists under "dspu" without changing any field in this class.
     */
    static void saveDspUrl(String str) {
        if (WebViewUtils.isEmpty(str)) {
            return;
        }
        AdPreferences.getInstance(AppContext.getContext()).putString("dspu", str);
    }

    /**
     * Kept in memory only; both getDspTrackHost and getDspTrackUrl read this field.
     */
    static void setDspTrackUrl(String str) {
        if (WebViewUtils.isEmpty(str)) {
            return;
        }
        dspTrackUrl = str;
    }

    /**
     * Kept in memory only; empty input keeps the previous value.
     */
    static void setRealtimeMixerUrl(String str) {
        if (WebViewUtils.isEmpty(str)) {
            return;
        }
        realtimeMixerUrl = str;
    }

    /**
     * Persisted under "dpbu", the key getScpUrl falls back to.
     */
    static void setScpUrl(String str) {
        if (WebViewUtils.isEmpty(str)) {
            return;
        }
        scpUrl = str;
        AdPreferences.getInstance(AppContext.getContext()).putString("dpbu", scpUrl);
    }

    static void setEtxUrl(String str) {
        if (WebViewUtils.isEmpty(str)) {
            return;
        }
        // Kept in memory only, so the default returns after a restart.
        etxUrl = str;
    }


    /**
     * 请求失败次数累加
     * 如果失败的次数>=20,则切回默认地址
     */
    static void increaseErrorCount() {
        // Example: the 20th call since the last reset sets the count back to 0, restores the
        // default mixer address, and writes "dmu" and "dmec" in one putAll; counts below 20 are
        // never persisted.
        errorCount++;
        if (errorCount >= 20) {
            errorCount = 0;
            mixerUrl = "https://ads.example/mixer";
            HashMap hashMap = new HashMap(2);
            hashMap.put("dmu", mixerUrl);
            hashMap.put("dmec", errorCount + "");
            AdPreferences.getInstance(AppContext.getContext()).putAll(hashMap);
        }
    }

}
