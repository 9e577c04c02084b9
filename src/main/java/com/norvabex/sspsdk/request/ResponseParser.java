/*
 * Parses the mixer JSON into an AdSlot2 and copies header fields into the given AdResponseInfo.
 * For responses marked preloaded, it also pushes server-sent settings into NetworkConfig,
 * AdPreferences, SdkConfig2 and AdnConfigManager. A separate static ResponseListener slot is set,
 * read and cleared by callers; parseResponse does not use it.
 */
package com.norvabex.sspsdk.request;

import com.norvabex.sspsdk.ad.SdkConfig2;
import com.norvabex.sspsdk.adn.config.AdnConfigManager;
import com.norvabex.sspsdk.banner.ResponseListener;
import com.norvabex.sspsdk.ad.order.AdResponseInfo;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class define the response parser.
 */
public class ResponseParser {

    /**
     * One process-wide listener; setting a new one replaces the old.
     */
    private static ResponseListener registry;

    /**
     * Register the response listener.
     *
     * @param responseListener response listener.
     */
    public static void setRegistry(ResponseListener responseListener) {
        registry = responseListener;
    }

    /**
     * Get the registered response listener.
     *
     * @return response listener.
     */
    public static ResponseListener getRegistry() {
        return registry;
    }

    /**
     * Clear the registry.
     */
    public static void clearRegistry() {
        registry = null;
    }


    /**
     * 解析response.
     *
     * @param content response body.
     * @param response response info.
     * @return return the instance of {@link AdSlot2} if success.
     * @throws Exception exception.
     */
    static AdSlot2 parseResponse(String content, AdResponseInfo response)
            throws Exception {
        // Throws JSONException for content that is not a JSON object; the slot is built before the
        // header fields are set on the response info.
        JSONObject respJson = new JSONObject(content);
        AdSlot2 adSlot2 = new AdSlot2(response, respJson);
        response.setRequestId(respJson.optString("requestId"));
        response.setVideoEventId(respJson.optString("videoEventId"));
        response.setNetwork(respJson.optInt("network", 0));
        // Missing keys give "" or 0 here. For preloaded responses, the dimensions, cookie and
        // timeouts below are then set even when their keys are absent.
        response.setErrorMessage(respJson.optString("errMsg", ""));
        //更新逻辑
        if (response.isPreloaded()) {
            // 更新dimension
            NetworkConfig.setDimensions(respJson.optString("ims").trim());
            // 更新ck
            NetworkConfig.setDeviceCookie(respJson.optString("ck").trim());
            // 更新timeout
            NetworkConfig.setTimeouts(respJson.optJSONArray("reqTimeouts"));
            // 更新url
            JSONObject urlMap = respJson.optJSONObject("urlConfig");
            // Without "urlConfig", no URL is changed. With it, only the first mixer and first
            // pingback entries are used, and the tracking and realtime URLs are set even to ""
            // when their keys are missing.
            if (urlMap != null) {
                JSONArray mixerUrls = urlMap.optJSONArray("mixer");
                if (mixerUrls != null && mixerUrls.length() > 0) {
                    NetworkConfig.setMixerUrl(mixerUrls.optString(0));
                }
                JSONArray pingbackUrls = urlMap.optJSONArray("pingback");
                if (pingbackUrls != null && pingbackUrls.length() > 0) {
                    NetworkConfig.setScpUrl(pingbackUrls.optString(0));
                }
                NetworkConfig.setEtxUrl(urlMap.optString("adxTracking"));
                NetworkConfig.setTrack2Url(urlMap.optString("cupidTracking"));
                NetworkConfig.setDspTrackUrl(urlMap.optString("qilinTracking"));
                NetworkConfig.setRealtimeMixerUrl(urlMap.optString("realtimeMixer"));
            }
            //云平台控制
            JSONObject cloudManager = respJson.optJSONObject("globalConfig");
            // Saved only when non-empty; a missing "ccm", "acm" or "qcm" is stored as "".
            if (cloudManager != null && cloudManager.length() != 0) {
                HashMap<String, String> cloudManagerSwitch = new HashMap<>(3);
                cloudManagerSwitch.put("ccm", cloudManager.optString("ccm"));
                cloudManagerSwitch.put("acm", cloudManager.optString("acm"));
                cloudManagerSwitch.put("qcm", cloudManager.optString("qcm"));
                AdPreferences.getInstance(AppContext.getContext()).saveGlobalConfig(cloudManagerSwitch);
            }
            //存储QyId
            JSONObject third_uid = respJson.optJSONObject("third_uid");
            if (third_uid != null) {
                // Stores the "qyid" field of "third_uid" through SdkConfig2.setQyId.
                SdkConfig2.setQyId(third_uid.optString("qyid"));
            }
            // Update the adn configuration
            if ((AdType.REWARD.equals(response.getType())
                    || AdType.INTERSTITIAL.equals(response.getType()))
                    && respJson.has("sbp")
                    || respJson.has("adnData")) {
                // && binds tighter than ||, so "adnData" triggers the update for any type, while
                // "sbp" counts only for reward or interstitial. In that second case, a missing
                // "adnData" passes "".
                AdnConfigManager.getInstance().updateConfig(respJson.optString("adnData"));
            }
        }
        // Returned even when it holds no ads; AdProvider decides the outcome.
        return adSlot2;
    }
}
