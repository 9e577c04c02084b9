/*
 * Sends ad tracking requests through the shared HttpClient queue from a lazily created singleton.
 * sendTrackings and sendImpressions pass an AdOrder's URLs to requestTrackings, which may first
 * send a request feedback record and attaches a TrackingCallback so each result is reported.
 * sendTrackingUrls instead parses a JSON string of URLs grouped by event name and type. It fills
 * any __CUPID_ETI__ placeholder through fillEtiPlaceholder, appends type-specific parameters and
 * enqueues the requests without a callback.
 */
package com.norvabex.sspsdk.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.ad.order.TrackingUrlUtils;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告数据上报相关方法封装类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TrackingManager {
    /**
     * volatile so the unsynchronised first check in getInstance sees a fully constructed instance.
     */
    private static volatile TrackingManager instance;

    /**
     * 获取 TrackingManager 实例
     *
     * @return TrackingManager
     */
    public static TrackingManager getInstance() {
        // The fast path skips locking once the instance exists; the second null check inside the
        // lock stops two racing threads from each creating one.
        if (instance != null) {
            return instance;
        }
        synchronized (PingbackManager.class) {
            if (instance == null) {
                instance = new TrackingManager();
            }
        }
        return instance;
    }

    /**
     * 向特定的数据上报链接发送事件信息
     *
     * @param event 上报事件
     * @param ad    广告订单
     */
    void sendTrackings(@NonNull TrackingEvent event, @NonNull AdOrder ad) {
        ad.getUniqueKey();//广告唯一标识符

        try {
            // Types are requested in this fixed order; an exception from one type is caught below
            // and skips every type after it.
            requestTrackings(event, ad, "cupidTracking");
            requestTrackings(event, ad, "qilinTracking");
            requestTrackings(event, ad, "thirdParty");
            //adx的数据上报
            requestTrackings(event, ad, "adxTracking");
        } catch (Exception e) {
            Logger.error("ssp_tracking", "sendTrackings: ", e);
        }
    }

    /**
     * 广告位曝光事件数据上报
     *
     * @param slot 广告位
     */
    public void sendImpressions(@NonNull AdSlot2 slot) {
        //请求空单上报
        List<AdOrder> emAds = slot.getEmptyAds();

        // Nothing is sent when the slot has no empty-order list or its empty strategy is 1; an
        // empty list simply sends nothing.
        if (emAds == null || slot.getEmptyStrategy() == 1) {
            return;
        }

        //空单上报曝光数据
        for (AdOrder emptyAd : emAds) {
            // Empty orders report only their cupidTracking impression URLs, each one going through
            // requestTrackings and so getting a TrackingCallback.
            requestTrackings(TrackingEvent.TRACKING_IMPRESSION, emptyAd, "cupidTracking");
        }
    }

    /**
     * 数据上报方法
     *
     * @param event   上报事件
     * @param trackEi 广告上报信息
     * @param params  上报扩展数据
     */
    void sendTrackingUrls(TrackingEvent event, String trackEi, Map<ExtraKey, Object> params) {
        // Returns at once when WebViewUtils.isEmpty rejects the string.
        if (WebViewUtils.isEmpty(trackEi)) {
            return;
        }

        JSONObject trackEiJson;
        JSONObject trackUrls;

        try {
            trackEiJson = new JSONObject(trackEi);
            // The JSON maps event names to objects of type keys, each holding a URL array, e.g.
            // {"click":{"cupidTracking":[...]}}; malformed JSON or a missing event group ends the
            // call without sending.
            trackUrls = trackEiJson.optJSONObject(event.getName());
        } catch (Exception e) {
            e.getMessage();//trackin json get error
            return;
        }
        if (trackUrls == null) {
            return;
        }

        trackUrls.toString();//datacontent

        Iterator<String> keys = trackUrls.keys();

        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());//cupid or qilin... tk

            // A key whose value is not an array is skipped.
            JSONArray value = trackUrls.optJSONArray(key);

            if (value == null) {
                continue;
            }

            int len = value.length();
            for (int i = 0; i < len; i++) {

                // Each URL gets the parameters for its group key below: cupidTracking and
                // adxTracking have their own appenders and every other key goes through
                // fillQilinTracking. No listener is set, so these results reach no
                // TrackingCallback.
                String url = value.optString(i);

                // Only URLs with the placeholder are filled. extraJson and trackingExtInfo are
                // first stored in the caller's params, so the map is changed and the entries
                // persist for later URLs. optString stores an empty string when trackingExtInfo is
                // absent.
                if (url.contains("__CUPID_ETI__")) {//s2s 拼接eti参数占位符
                    try {
                        JSONObject extraJson = trackEiJson.optJSONObject("extraJson");

                        if (extraJson != null) {
                            params.put(ExtraKey.KEY_EXTRA_TUNNEL_ETI, extraJson);
                        }

                        params.put(ExtraKey.KEY_TRACKING_EXT_INFO, trackEiJson.optString("trackingExtInfo"));

                        url = fillEtiPlaceholder(url, params);
                    } catch (Exception e) {
                        e.toString();
                    }
                }

                //拼接必要参数
                String finalUrl = "cupidTracking".equals(key) ? TrackingUrlUtils.appendCupidParams(url) :
                        "adxTracking".equals(key) ? TrackingUrlUtils.appendAdxParams(url) :
                                TrackingUrlUtils.fillQilinTracking(url);

                //设置http请求参数
                HttpRequest request = new HttpRequest.Builder()
                        .setHost("GET")
                        .setAcceptedCodes(new int[]{10000})
                        .setReferer(finalUrl)
                        .build();

                //添加请求任务
                HttpClient.getInstance().enqueueRequest(request);
            }
        }
    }

    /**
     * 获取相应类型的上报链接 & 请求上报
     *
     * @param event         上报事件
     * @param ad            广告订单
     * @param typeTracking 上报类型
     */
    private void requestTrackings(TrackingEvent event,
                                  AdOrder ad,
                                  String typeTracking) {
        //获取指定事件、订单的上报链接信息
        List<String> trackingUrls = ad.getTrackingUrls(typeTracking, event);

        // getTrackingUrls picks the URLs for this type and event; a null list sends nothing.
        if (trackingUrls != null) {
            for (String url : trackingUrls) {
                //设置http请求参数
                HttpRequest request = new HttpRequest.Builder()
                        .setHost("GET")
                        .setReferer(url)
                        .setAcceptedCodes(ad.getTrackingTimeouts())
                        .setListener(new TrackingCallback(this, ad, url, typeTracking))
                        .build();

                //设置安全上报
                if ("thirdParty".equals(typeTracking) && !url.contains("iqiyi")) {
                    // Only thirdParty URLs lacking the fixed marker string get the order's
                    // third-party headers.
                    request.setHeaders(ad.getThirdHeaders());//header信息
                }

                //反馈
                if (ad.getVerifyByServer() == 1) {
                    // The request feedback is sent before the request is queued, so it precedes
                    // the sent success or sent error feedback from TrackingCallback.
                    FeedbackReporter.getInstance().report(ad.getOrderId(), "request", url);
                }

                //添加请求任务
                HttpClient.getInstance().enqueueRequest(request);
            }
        }
    }

    /**
     * 填充eti信息到上报链接
     *
     * @param url    含 eti 占位符的上报链接
     * @param params 上报扩展数据
     * @return new url with eti
     */
    @NonNull
    private String fillEtiPlaceholder(String url, Map<ExtraKey, Object> params) {
        // Device fields and the apk name, download type and install event type from params form
        // the base entries; a key missing from params stores null.
        Map map = new HashMap<>(8);
        map.put("otp", DeviceInfo.getInstance().getOsType());
        map.put("hmv", DeviceInfo.getInstance().getHarmonyVersion());
        map.put("hmpm", DeviceInfo.getInstance().getPureMode());
        map.put("rak", params.get(ExtraKey.KEY_REAL_APK_NAME));
        map.put("dw", params.get(ExtraKey.KEY_DOWNLOAD_TYPE));
        map.put("lcas", params.get(ExtraKey.KEY_INSTALL_EVENT_TYPE));
        //先加eti参数, 重复的再覆盖
        JSONObject extraTunnelEti = (JSONObject) params.get(ExtraKey.KEY_EXTRA_TUNNEL_ETI);
        // Each extraJson value is read with optString, defaulting to an empty string.
        if (extraTunnelEti != null) {
            for (Iterator<String> etiIt = extraTunnelEti.keys(); etiIt.hasNext(); ) {
                String etiKey = etiIt.next();
                String etiValue = extraTunnelEti.optString(etiKey, "");
                map.put(etiKey, etiValue);
            }
        }

        //拼接eti
        String trackingExtInfo = (String) params.get(ExtraKey.KEY_TRACKING_EXT_INFO);
        // trackingExtInfo is prefixed with no separator, so a prefix P and joined text J produce
        // PJ, which is encoded before substitution.
        String sb = trackingExtInfo != null ? trackingExtInfo + ViewUtils.joinMap(map, ";", ":", true)
                : ViewUtils.joinMap(map, ";", ":", true);

        // replaceFirst fills only the first placeholder; any later __CUPID_ETI__ in the URL is
        // left as is.
        url = url.replaceFirst("__CUPID_ETI__", ViewUtils.encode(sb));

        return url;
    }
}
