/*
 * Requests splash ads through AdProvider, adding a pre-request path that uses data saved by an
 * earlier prefetch. prefetchSplashAd fetches upcoming splash orders, and parsePreloadResponse
 * turns them into a PreloadList for CacheManager. It also saves the raw body under "csar" and a
 * JSON map from start date to request parameters under "csabr". A later pre-request requestAd
 * sends today's entry from "csabr" as extra parameters and registers this object as the listener.
 * If that request then fails with code 1, the object replays the cached "csar" body once through
 * the same AdProvider. The instance state (callback, requestBuilder, started, localFallbackUsed)
 * assumes requestAd runs before any callback arrives.
 */
package com.norvabex.sspsdk.request;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.ad.order.TimedEntry;
import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.http.ResultListener;
import com.norvabex.sspsdk.http.ResultListener.ResultInfo;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.player2.CacheManager;
import com.norvabex.sspsdk.player2.PreloadList;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告预请求机制
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SplashAdProvider implements AdRequestListener {
    /**
     * Single-element timeout list passed to every AdProvider request built here.
     */
    private static final int[] splashTimeouts = {1380};
    private static final int[] requestTimeouts = {5000, 10000};


    /**
     * Set only on the pre-request path; on the other path the caller's listener is given to
     * AdProvider directly, so this object never sees those results.
     */
    private AdRequestListener callback = null;
    private AdProvider requestBuilder = null;
    /**
     * Set when a replay starts, so a second error with code 1 goes straight to the callback
     * instead of replaying again.
     */
    private volatile boolean localFallbackUsed = false;
    /**
     * Marks that requestAd has run; onError replays the cache only after that.
     */
    private boolean started = false;

    public void requestAd(@NonNull QyAdSlot qyAdSlot, int requestType, @NonNull AdRequestListener adRequestListener) {
        started = true;
        boolean isPreRequest = qyAdSlot.isSupportPreRequest();
        if (isPreRequest) {
            // "csabr" holds a JSON object keyed by date, written by parsePreloadResponse.
            String onlineString = AdPreferences.getInstance(AppContext.getContext()).getCacheString("csabr");
            if (!WebViewUtils.isEmpty(onlineString)) {
                try {
                    // Keeps only the entry for today's local date in yyyy-MM-dd form; a missing
                    // key gives an empty string, and a parse failure is logged and leaves the raw
                    // cached text in place.
                    onlineString = new JSONObject(onlineString).optString(ViewUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                } catch (JSONException e) {
                    Logger.error("ssp_splash_provider", "requestAd: ", e);
                }
            }
            if (WebViewUtils.isEmpty(onlineString)) {
                // Default extra parameter when nothing is cached for today.
                onlineString = "rm=1";
            }
            // The caller's listener and the builder must be stored before request(), because
            // results come back through this object's onSuccess and onError, and a replay needs
            // requestBuilder.
            callback = adRequestListener;
            requestBuilder = AdProvider.builder().setCallback(this).setAdSlot(qyAdSlot).setAdType(AdType.SPLASH).setExtraParams(onlineString).setAdIndex(requestType).setTimeouts(splashTimeouts).build();
            requestBuilder.request();
            return;
        }
        // Without pre-request support the caller gets results directly, with no extra parameters
        // and no cache replay.
        AdProvider.builder().setCallback(adRequestListener).setAdSlot(qyAdSlot).setAdType(AdType.SPLASH).setAdIndex(requestType).setTimeouts(splashTimeouts).build().request();
    }

    /**
     * 开屏预拉取广告物料
     */
    public static void prefetchSplashAd(QyAdSlot qyAdSlot, int requestType) {
        // The formatted tvId is used both in the URL and as the request tag.
        String tVId = ViewUtils.formatTvId(qyAdSlot.getTvId());
        boolean useCache = com.norvabex.sspsdk.ad.SdkConfig2.useCache;
        // Builds the splash URL with extra parameter "rm=0" instead of the per-day value that
        // requestAd sends.
        String replaceLoadedRequest = AdProvider.buildUrl(AdType.SPLASH, qyAdSlot, tVId, "rm=0", useCache, requestType);
        HttpRequest request = new HttpRequest.Builder().setHost("GET").setAcceptedCodes(requestTimeouts).setReferer(replaceLoadedRequest).setTag(tVId).setUseCache(useCache).setListener(new ResultListener() {
            @Override
            public void onSuccess(String str, ResultInfo resultInfo) {
                // Parsing also saves "csar" and "csabr", so the next pre-request can use them.
                PreloadList items = parsePreloadResponse(str);
                CacheManager.getInstance().preload(items);
            }

            @Override
            public void onStatus(int code, ResultInfo resultInfo) {
                try {
                    // For any status code other than -4, and only when "csalio" is non-empty,
                    // today's entry is removed from "csabr", so the next requestAd falls back to
                    // "rm=1".
                    if (-4 != code && !WebViewUtils.isEmpty(AdPreferences.getInstance(AppContext.getContext()).getCacheString("csalio"))) {
                        AdPreferences uc = AdPreferences.getInstance(AppContext.getContext());
                        String stringBuffered = uc.getCacheString("csabr");
                        // A missing or malformed "csabr" value throws here and is logged by the
                        // catch below.
                        JSONObject jSONObject = new JSONObject(stringBuffered);
                        String b = ViewUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                        if (jSONObject.has(b)) {
                            jSONObject.remove(b);
                            jSONObject.toString();
                            AdPreferences.getInstance(AppContext.getContext()).putCacheString("csabr", jSONObject.toString());
                        }
                    }
                } catch (Throwable e) {
                    Logger.error("ssp_sdk", "updateLocalResponse(): ", e);
                }
            }
        }).build();
        // Results arrive through the listener above, not as a return value.
        HttpClient.getInstance().enqueueRequest(request);
    }

    /**
     * 解析预加载的开屏广告数据，并缓存原始响应与按日期分组的请求参数
     */
    static PreloadList parsePreloadResponse(String str) {
        // Returns null when the body is not JSON or when "adSlots" is missing or empty; in the
        // second case "csabr" is saved as an empty string.
        PreloadList unloadCreativeList = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            unloadCreativeList = new PreloadList();
            JSONObject jSONObject2 = new JSONObject();
            JSONArray optJSONArray = jSONObject.optJSONArray("adSlots");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                JSONArray jSONArray;
                int optInt;
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        jSONArray = optJSONObject.optJSONArray("ads");
                    } else {
                        jSONArray = null;
                    }
                    // Slots without a non-empty "ads" array add no creatives and no date entry.
                    if (jSONArray != null && jSONArray.length() != 0) {
                        // The start time is treated as seconds: it is multiplied by 1000 before
                        // the date key is formatted.
                        long optLong = optJSONObject.optLong("orderItemStartTime");
                        long optLong2 = optJSONObject.optLong("orderItemEndTime");
                        optInt = jSONArray.length();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i2 = 0; i2 < optInt; i2++) {
                            JSONObject optJSONObject2 = jSONArray.optJSONObject(i2);
                            if (optJSONObject2 != null) {
                                JSONObject optJSONObject3 = optJSONObject2.optJSONObject("creativeObject");
                                if (optJSONObject3 != null) {
                                    TimedEntry timedEntry = new TimedEntry();
                                    timedEntry.startMillis = optLong;
                                    timedEntry.endMillis = optLong2;
                                    timedEntry.value = optJSONObject3.optString("renderType");
                                    // Image creatives use portraitUrl; every other render type
                                    // uses dynamicUrl, resolved with the videoSource == 1 flag.
                                    if ("image".equals(timedEntry.value)) {
                                        timedEntry.label = optJSONObject3.optString("portraitUrl");
                                    } else {
                                        timedEntry.label = optJSONObject3.optString("dynamicUrl");
                                        timedEntry.label = ViewUtils.resolveVideoUrl(timedEntry.label, optJSONObject3.optInt("videoSource") == 1);
                                    }
                                    String str2 = timedEntry.label;
                                    String str3 = "";
                                    if (!WebViewUtils.isEmpty(str2)) {
                                        // Strips the query at '?' and then takes the text after
                                        // the last '/': for ".../media/creative123.mp4?x=1" the
                                        // name becomes "creative123.mp4", then "crea" after the
                                        // four-character cut.
                                        int queryIndex = str2.indexOf(63);
                                        if (queryIndex > 0) {
                                            str2 = str2.substring(0, queryIndex);
                                        }
                                        int slashIndex = str2.lastIndexOf(47);
                                        // With no slash, or a slash only at index 0, the name
                                        // stays empty.
                                        if (slashIndex > 0) {
                                            str3 = str2.substring(slashIndex + 1);
                                        }
                                    }
                                    if (str3.length() > 4) {
                                        str3 = str3.substring(0, 4);
                                    }
                                    // Each creative is added to the list even when its label is
                                    // empty.
                                    unloadCreativeList.items.add(timedEntry);
                                    // Each creative appends
                                    // "ori:<orderItemId>,cra:<creativeId>,crn:<name prefix>;" to
                                    // the slot's summary.
                                    stringBuilder.append("ori:");
                                    stringBuilder.append(optJSONObject2.optString("orderItemId"));
                                    stringBuilder.append(",cra:");
                                    stringBuilder.append(optJSONObject2.optString("creativeId"));
                                    stringBuilder.append(",crn:");
                                    stringBuilder.append(str3);
                                    stringBuilder.append(";");
                                }
                            }
                        }
                        // One key per slot, taken from its start date; a later slot with the same
                        // date overwrites the earlier value.
                        jSONObject2.put(ViewUtils.formatDate(optLong * 1000, "yyyy-MM-dd"), "rm=1" + "&boi=" + ViewUtils.encode(stringBuilder.toString()));
                    }
                }
                // Saves the raw body and the date map together, and returns the list even if no
                // creative was found.
                saveLocalResponse(str, jSONObject2.toString());
                return unloadCreativeList;
            } else {
                saveLocalResponse(str, "");
            }
        } catch (Exception e) {
            Logger.error("ssp_splash_provider", "getPreLoadCreative: ", e);
        }
        return null;
    }

    /**
     * 缓存原始响应;
     * 缓存按日期分组的请求参数;
     */
    private static void saveLocalResponse(String str, String str2) {
        HashMap<String, String> hashMap = new HashMap<>(2);
        hashMap.put("csar", str);
        hashMap.put("csabr", str2);
        // Writes both keys in one call, so "csar" and "csabr" are updated together.
        AdPreferences.getInstance(AppContext.getContext()).putCacheAll(hashMap);
    }

    /**
     * 通用处理(外界)回调逻辑
     */
    @Override
    public void onSuccess(@NonNull AdSlot2 adSlot2) {
        // Forwards the result only when requestAd stored a listener on the pre-request path.
        if (null != callback) {
            callback.onSuccess(adSlot2);
        }
    }

    @Override
    public void onError(int code, @NonNull String msg) {
        // Replays only once, after requestAd has run, and only for error code 1.
        if (started && !localFallbackUsed && 1 == code) {
            String bufferResponse = AdPreferences.getInstance(AppContext.getContext()).getCacheString("csar");
            if (WebViewUtils.isEmpty(bufferResponse)) {
                if (callback != null) {
                    // With no cached body the caller gets code 1 and "local data is empty", and
                    // localFallbackUsed stays false.
                    callback.onError(code, "local data is empty");
                }
            } else {
                localFallbackUsed = true;
                ResultInfo resultInfo = new ResultInfo();
                resultInfo.timeoutMs = 3;
                resultInfo.retryCount = 1380;
                // Feeds the cached body through the same builder's fetchAd, so its outcome comes
                // back here through onSuccess or onError.
                requestBuilder.fetchAd(bufferResponse, resultInfo);
            }
        } else {
            // Any other case, including a second code 1 after a replay, is forwarded unchanged.
            callback.onError(code, msg);
        }
    }
}
