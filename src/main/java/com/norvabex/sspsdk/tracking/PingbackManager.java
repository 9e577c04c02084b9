/*
 * Buffers SDK pingback events in memory, serializes them to JSON with JSONStringer and posts each
 * batch through HttpClient. Ad playback events, monitor events (tracking, adxtracking, a qxt "p"
 * name, mixer, creative) and statistics events each have their own bucket, mostly keyed by the
 * order id with its low 12 bits cleared. Report methods fill a ReportPayload, add it under the
 * instance lock and trigger a flush; each flush builds one JSON body per group, sends it and
 * clears the bucket. reportInventory and reportSimple build and send their body at once without
 * buffering.
 */
package com.norvabex.sspsdk.tracking;

import static com.norvabex.sspsdk.component.webview.WebViewUtils.isEmptyUrl;
import static com.norvabex.sspsdk.constant.ExtraKey.KEY_REQUEST_COUNT;
import static com.norvabex.sspsdk.constant.ExtraKey.KEY_REQUEST_DURATION;
import static com.norvabex.sspsdk.constant.ExtraKey.KEY_TRACKING_URL;
import static com.norvabex.sspsdk.util.ViewUtils.encode;
import static com.norvabex.sspsdk.util.ViewUtils.hash;
import static com.norvabex.sspsdk.util.ViewUtils.joinMap;
import static com.norvabex.sspsdk.util.ViewUtils.putIfPresent;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdResponseInfo;
import com.norvabex.sspsdk.request.NetworkConfig;
import com.norvabex.sspsdk.config.SimulatorDetector;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.http.ResultListener;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONStringer;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PingbackManager {

    private static final String TAG = "ssp_pingback";
    private static final String SEMICOLON = ";";
    private static final String COLON = ":";

    private static volatile PingbackManager instance;

    /**
     * Each count starts at 1 and only adEventCount changes in this class (once per reportAd). With
     * monitor and statistics counts already equal to their thresholds of 1, every threshold check
     * flushes those two buckets. The ad count reaches 5 on the fourth reportAd; nothing here
     * lowers it, so from then on every check also flushes ad events.
     */
    private int adEventCount = 1;
    private int adEventThreshold = 5;
    private int monitorEventCount = 1;
    private int monitorEventThreshold = 1;
    private int statisticsEventCount = 1;
    private int statisticsEventThreshold = 1;

    /**
     * Group id to order id to that order's ad events, in report order.
     */
    private Map<Integer, Map<Integer, List<ReportPayload>>> adEvents = new ConcurrentHashMap<>();
    /**
     * Group id to monitor category name to the payloads queued under it.
     */
    private Map<Integer, Map<String, List<ReportPayload>>> monitorEvents = new ConcurrentHashMap<>();
    /**
     * Group id to statistics payloads; every report flushes it at once.
     */
    private Map<Integer, List<ReportPayload>> statisticsEvents = new ConcurrentHashMap<>();

    private PingbackManager() {
    }

    public static PingbackManager getInstance() {
        // Double-checked locking; the volatile field keeps another thread from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (PingbackManager.class) {
                if (instance == null) {
                    instance = new PingbackManager();
                }
            }
        }

        return instance;
    }

    /**
     * Each flush takes the lock on its own and clears its bucket, so calling this again with
     * nothing queued sends nothing.
     */
    public void flushAll() {
        flushStatistics();
        flushAdEvents();
        flushMonitorEvents();
    }

    /**
     * report play event for ad
     * */
    public void reportAd(PingbackEvent event, @NonNull AdOrder order) {
        AdResponseInfo adResponseInfo = order.getAdConfig();
        if (adResponseInfo == null) {
            return;
        }

        // The payload field names are only slots here: flushAdEvents writes clientIp as "od",
        // deviceId as "ct", timestamp as "dp", appKey as "as", playStage as "sq", bidId as "tt",
        // placement as "x" and userAgent as "aci".
        ReportPayload payload = new ReportPayload(adResponseInfo);
        payload.adUnitId = event.category;
        payload.requestId = adResponseInfo.getRequestId();
        payload.clientIp = order.getOrderItemId();
        payload.deviceId = order.getCreativeId();
        payload.timestamp = order.getDspId();
        payload.appKey = order.getTimePositionKey();
        payload.playStage = order.getExtraFlag();
        payload.placement = order.getTrackingTimeoutsString(event);
        payload.bidId = order.getTemplateType();
        payload.userAgent = order.getSspInfo();

        int orderId = order.getOrderId();
        // Clearing the low 12 bits groups related orders: for example 0x12345 and 0x12FFF both map
        // to 0x12000, so their events go out in one request.
        int orderIdGroup = orderId & (~0xFFF); // order group ID

        synchronized (this) {
            Map<Integer, List<ReportPayload>> eventMap = adEvents.get(orderIdGroup);
            if (eventMap == null) {
                eventMap = new HashMap<>();
                adEvents.put(orderIdGroup, eventMap);
            }

            List<ReportPayload> eventList = eventMap.get(orderId);
            if (eventList == null) {
                eventList = new ArrayList<>();
                eventMap.put(orderId, eventList);
            }
            // Events for the same order accumulate in one list; flushAdEvents writes one JSON
            // object per order, with one "t" entry per event.
            eventList.add(payload);

            adEventCount++;

            checkThresholds();
        }
    }

    public void reportInventory(AdResponseInfo adResponseInfo) {
        if (adResponseInfo == null) {
            return;
        }

        // testAndSetConsumed is evaluated first, so it runs even when the inventory turns out
        // empty or the ad is a splash; a response that reports consumed is never sent twice from
        // here.
        if (adResponseInfo.testAndSetConsumed() || adResponseInfo.getInventory().isEmpty() || AdType.SPLASH.equals(adResponseInfo.getType())) {
            return;
        }

        ReportPayload payload = new ReportPayload(adResponseInfo);
        // INVENTORY.category is "s", so the "t" array here is ["s"].
        payload.adUnitId = PingbackEvent.INVENTORY.category;
        payload.params = adResponseInfo.getInventory();
        payload.requestId = adResponseInfo.getRequestId();

        String data = "";
        try {
            JSONStringer json = new JSONStringer();
            json.object();
            payload.writeJson(json);
            json.key("inventory").array();
            json.object();

            // ad unit ID
            json.key("t").array();
            json.value(payload.adUnitId);
            json.endArray();

            // parameters
            if (payload.params != null && !payload.params.isEmpty()) {
                for (Map.Entry<String, Object> entry : payload.params.entrySet()) {
                    Object value = entry.getValue();
                    if (value != null) {
                        json.key(entry.getKey()).value(value);
                    }
                }

                putIfPresent(json, "rid", payload.requestId);
                json.endObject();
                json.endArray();
                json.endObject();
                data = json.toString();
            }
        } catch (JSONException e) {
            Logger.error(TAG, "buildInventoryEventsValue(): json error:", e);
        }

        send(data);
    }

    /**
     * report simple event
     * */
    public void reportSimple(@NonNull PingbackEvent event) {
        // No response info is attached; the body is built and sent immediately instead of being
        // buffered.
        ReportPayload payload = new ReportPayload(null);
        payload.adUnitId = event.category;
        payload.videoId = event.status;

        Map<String, String> extMap = new HashMap<>();
        extMap.put("osv", Build.VERSION.RELEASE);
        extMap.put("s_an", AppContext.getContext().getPackageName());
        payload.userAgent = joinMap(extMap, SEMICOLON, COLON, true);

        // An enum's hashCode is its identity hash, so this id differs between process runs for the
        // same event.
        payload.requestId = hash("st" + event.hashCode());

        List<ReportPayload> payloads = new ArrayList<>(1);
        payloads.add(payload);
        send(buildStatisticsEventsValue2(payloads));
    }

    public void reportAdnServer(AdOrder adOrder, long adnServerTime, String errorMessage, int errorCode, boolean isSuccess) {
        if (adOrder == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        // errMsg is only added on failure; reportStatistics copies it into the "em" field and
        // appends extCustom to the "x" placement. For example, a success with time 120 yields
        // "adnType:<type>;adnCodeId:<id>;time:120;s:1".
        if (!isSuccess) {
            extMap.put("errMsg", "errCode:" + errorCode + ";errMsg:" + encode(errorMessage));
        }
        extMap.put("extCustom", "adnType:" + adOrder.getOrderItemType()
                + ";adnCodeId:" + adOrder.getAdnCodeId() + ";time:" + adnServerTime
                + (isSuccess ? ";s:1" : ";s:0"));
        getInstance().reportStatistics(PingbackEvent.ST_ADN_SERVER, adOrder, extMap);
    }

    /**
     * report statistics event, which could be aggregated
     * */
    public void reportStatistics(@NonNull PingbackEvent event, @NonNull AdOrder order, Map<String, String> extMap) {
        if (order == null) {
            return;
        }

        AdResponseInfo adResponseInfo = order.getAdConfig();
        if (adResponseInfo == null) {
            return;
        }

        ReportPayload payload = new ReportPayload(adResponseInfo);
        payload.adUnitId = event.category;
        payload.videoId = event.status;
        payload.channelId = order.getUniqueKey();
        payload.placement = order.getTrackingTimeoutsString(event);
        payload.userAgent = order.getSspInfo();
        payload.requestId = adResponseInfo.getRequestId();

        if (extMap != null) {
            payload.albumId = extMap.get("errMsg");
            String custom = extMap.get("extCustom");
            if (!TextUtils.isEmpty(custom)) {
                // The custom string is appended directly after the tracking timeouts string, with
                // no separator added here.
                payload.placement += custom;
            }
        }

        int eventType = order.getOrderId() & (~0xFFF); // order group ID
        synchronized (this) {
            // add report payload
            List<ReportPayload> eventList = statisticsEvents.get(eventType);
            if (eventList == null) {
                eventList = new ArrayList<>();
                statisticsEvents.put(eventType, eventList);
            }
            eventList.add(payload);

            // The map holds at least the group just added, so with threshold 1 every statistics
            // report is flushed and sent at once.
            if (statisticsEvents.size() >= statisticsEventThreshold) {
                flushStatistics();
            }
        }
    }

    /**
     * report event from tracking URL
     *
     * */
    public void reportTracking(PingbackEvent event, AdOrder order, Map<ExtraKey, Object> extraKeyValue) {
        if (order == null) {
            return;
        }

        AdResponseInfo adResponseInfo = order.getAdConfig();
        if (adResponseInfo == null) {
            return;
        }

        String category = "";
        Map<String, Object> trackingParams = null;
        // Ordinal ranges decide the bucket, so the order of declaration in PingbackEvent matters;
        // for example ADX_TRACKING_TIMEOUT falls in the second range and goes to "adxtracking".
        if (event.compareTo(PingbackEvent.TRACKING_SUCCESS) >= 0
                    && event.compareTo(PingbackEvent.TRACKING_PARAM_ERROR) <= 0) {
            category = "tracking";
        } else if (event.compareTo(PingbackEvent.ADX_TRACKING_SUCCESS) >= 0
                    && event.compareTo(PingbackEvent.ADX_TRACKING_PARAM_ERROR) <= 0) {
            category = "adxtracking";
        } else if (event.compareTo(PingbackEvent.QXT_TRACKING_SUCCESS) >= 0
                && event.compareTo(PingbackEvent.QXT_TRACKING_PARAM_ERROR) <= 0) {
            String url = String.valueOf(extraKeyValue.get(KEY_TRACKING_URL));
            trackingParams = adResponseInfo.getPbpParamsFor(url);
            // Only when the params exist and carry "p" does the event continue; otherwise it is
            // dropped without being queued.
            if (!trackingParams.isEmpty() && trackingParams.get("p") != null) {
                category = String.valueOf(trackingParams.get("p"));
            } else {
                category = (String) trackingParams.get("p");
                return;
            }
        } else {
            return;
        }

        ReportPayload payload = new ReportPayload(adResponseInfo);
        payload.adUnitId = event.category;
        payload.videoId = event.status;
        if (trackingParams != null && !trackingParams.isEmpty()) {
            // Copied into a new map, so later changes to the map returned by getPbpParamsFor do
            // not alter the queued payload.
            payload.trackingParams = new HashMap<>();
            payload.trackingParams.putAll(trackingParams);
        }

        try {
            Object dataObject = extraKeyValue.get(KEY_REQUEST_DURATION);
            // Accepts an Integer or a decimal string: "350" becomes 350. A bad string throws,
            // skips the placement below through the catch, but the payload is still queued.
            // Duration goes out as "rd" and count as "rc".
            payload.adCount = dataObject == null ? 0 : (dataObject instanceof Integer
                    ? (int) dataObject : Integer.parseInt(String.valueOf(dataObject), 10));

            dataObject = extraKeyValue.get(KEY_REQUEST_COUNT);
            payload.adIndex = dataObject == null ? 0 : (dataObject instanceof Integer
                    ? (int) dataObject : Integer.parseInt(String.valueOf(dataObject), 10));


            dataObject = extraKeyValue.get(KEY_TRACKING_URL);
            // A non-String value throws ClassCastException, which is caught below and leaves
            // placement unset.
            String queryUrl = (String) dataObject;
            if (!isEmptyUrl(queryUrl)) {
                Uri queryUri = Uri.parse(queryUrl);
                // Uri.getQueryParameter returns null when "a" is missing, giving "tt:null;".
                String ta = queryUri.getQueryParameter("a");
                StringBuilder placement = new StringBuilder();
                placement.append("tt:").append(ta).append(SEMICOLON);
                // The full URL is added only for events with a non-empty status, so success events
                // carry only "tt:<a>;".
                if (!TextUtils.isEmpty(event.status)) {
                    placement.append("tu:").append(queryUrl).append(SEMICOLON);
                }
                payload.placement = placement.toString();
            }
        } catch (Exception e) {
            Logger.error("ssp_sdk", "assembleTrackEvent():", e);
        }

        payload.channelId = order.getUniqueKey();
        payload.userAgent = order.getSspInfo();
        payload.requestId = adResponseInfo.getRequestId();

        int groupId = order.getOrderId() & (~0xFFF);

        addMonitorEvent(groupId, category, payload);
    }

    public void reportMixer(@NonNull PingbackEvent event, @NonNull TrackingParams params, @NonNull ResultListener.ResultInfo resultInfo, @NonNull AdResponseInfo responseInfo) {
        if (responseInfo == null) {
            return;
        }
        ReportPayload payload = new ReportPayload(responseInfo);
        payload.adUnitId = event.category;
        payload.videoId = event.status;
        payload.requestId = responseInfo.getRequestId();
        payload.albumId = encode(params.adId);
        // buildMonitorEventsValue writes adIndex as "rc" and adCount as "rd", so for mixer events
        // "rc" holds the timeout and "rd" the retry count.
        payload.adIndex = resultInfo.timeoutMs;
        payload.adCount = resultInfo.retryCount;
        payload.adSlotId = joinMap(params.extras, SEMICOLON, COLON, true);

        StringBuilder usrAgent = new StringBuilder();
        usrAgent.append("sspazId:").append(params.userId).append(SEMICOLON)
                .append("sspadt:").append(params.adType.getValue()).append(SEMICOLON)
                .append("y:").append(params.userId).append(SEMICOLON)
                .append("ct:").append(AdType.ROLL.equals(params.adType) ? "1" : "0").append(SEMICOLON)
                .append("stni:").append(params.traceId);
        payload.userAgent = usrAgent.toString();

        StringBuilder placement = new StringBuilder();
        placement.append("azId:").append(params.pageId).append(SEMICOLON);
        placement.append("devm:").append(SimulatorDetector.getInstance().isSimulator() ? "1;" : "0;");
        // Response extras are appended as they are, after the simulator flag's own semicolon.
        placement.append(responseInfo.getExtras());
        payload.placement = placement.toString();

        // Unlike the other monitor reports, mixer events are grouped by the response index rather
        // than the order group id.
        addMonitorEvent(responseInfo.getIndex(), "mixer", payload);
    }

    public void reportCreative(@NonNull PingbackEvent tracking, @NonNull AdOrder adOrder, Map<String, String> extMap) {
        if (adOrder == null) {
            return;
        }

        AdResponseInfo adResponseInfo = adOrder.getAdConfig();
        if (adResponseInfo == null) {
            return;
        }
        ReportPayload payload = new ReportPayload(adResponseInfo);
        payload.adUnitId = tracking.category;
        payload.videoId = tracking.status;
        payload.channelId = adOrder.getUniqueKey();
        payload.placement = adOrder.getTrackingTimeoutsString(tracking);
        if (extMap != null) {
            // Extra values are joined into the "em" field of the creative entry.
            payload.albumId = joinMap(extMap, SEMICOLON, COLON, true);
        }
        payload.userAgent = adOrder.getSspInfo();
        payload.requestId = adResponseInfo.getRequestId();

        int groupId = adOrder.getOrderId() & (~0xFFF);

        addMonitorEvent(groupId, "creative", payload);
    }

    /**
     * 添加监控事件相关埋点
     * */
    private synchronized void addMonitorEvent(int groupId, String category, ReportPayload payload) {
        Map<String, List<ReportPayload>> eventMap = monitorEvents.get(groupId);
        if (eventMap == null) {
            eventMap = new HashMap<>();
            monitorEvents.put(groupId, eventMap);
        }

        List<ReportPayload> payloadList = eventMap.get(category);
        if (payloadList == null) {
            payloadList = new ArrayList<>();
            eventMap.put(category, payloadList);
        }
        payloadList.add(payload);

        // Since the monitor count and threshold are both 1, this sends the monitor bucket right
        // after every add.
        checkThresholds();
    }

    /**
     * 检查是否需要发送埋点
     */
    private void checkThresholds() {
        if (adEventCount >= adEventThreshold) {
            flushAdEvents();
        }

        if (monitorEventCount >= monitorEventThreshold) {
            flushMonitorEvents();
        }

        if (statisticsEventCount >= statisticsEventThreshold) {
            flushStatistics();
        }
    }

    /**
     * 发送监控事件埋点
     */
    private synchronized void flushMonitorEvents() {

        if (monitorEvents.isEmpty()) {
            return;
        }

        // An exception partway through stops the remaining groups from being sent, but the clear
        // below still drops them.
        try {
            Set<Integer> orderIdSet = monitorEvents.keySet();
            for (Integer groupId : orderIdSet) {
                String data = buildMonitorEventsValue(groupId);
                send(data);
            }
        } catch (Exception e) {
            Logger.error(TAG, "flushMonitorPingback(): ", e);
        }

        monitorEvents.clear();
    }

    /**
     * 构建监控事件埋点数据
     *
     * @param groupId order ID groupId
     */
    private String buildMonitorEventsValue(int groupId) {
        String data = "";
        try {
            Map<String, List<ReportPayload>> eventMap = monitorEvents.get(groupId);
            if (eventMap == null || eventMap.isEmpty()) {
                return data;
            }

            JSONStringer json = new JSONStringer();
            json.object();

            ReportPayload payload = null;
            Set<String> cateSet = eventMap.keySet();
            // One JSON array per category, for example {"tracking":[...],"creative":[...]} when
            // both have payloads in this group.
            for (String category : cateSet) {

                List<ReportPayload> payloadList = eventMap.get(category);
                if (payloadList == null || payloadList.isEmpty()) {
                    continue;
                }

                json.key(category).array();

                for (ReportPayload pl : payloadList) {
                    payload = pl;
                    json.object();

                    json.key("t").array();
                    json.value(payload.adUnitId);
                    json.endArray();

                    json.key("rd").value(payload.adCount);
                    json.key("rc").value(payload.adIndex);
                    // Field names here follow the payload slots: videoId carries the event status,
                    // albumId the error or extra text, channelId the order key.
                    putIfPresent(json, "ec", payload.videoId);
                    putIfPresent(json, "em", payload.albumId);
                    putIfPresent(json, "ai", payload.channelId);
                    putIfPresent(json, "rid", payload.requestId);
                    putIfPresent(json, "x", payload.placement);
                    putIfPresent(json, "aci", payload.userAgent);
                    putIfPresent(json, "meti", payload.adSlotId);

                    Map<String, Object> params = payload.trackingParams;
                    if (params == null) {
                        json.endObject();
                        continue;
                    }
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // skip parameters q
                        if ("q".equals(entry.getKey())) {
                            continue;
                        }
                        Object value = entry.getValue();
                        if (value != null) {
                            json.key(entry.getKey()).value(value);
                        }
                    }
                    json.endObject();
                }
                json.endArray();
            }

            // Only the last payload written adds its own fields to the top level; if every list
            // was empty, nothing is returned but "".
            if (payload != null) {
                payload.writeJson(json);
                json.endObject();
                data = json.toString();
            } else {
                json.endObject();
            }
        } catch (JSONException e) {
            // ignored
        }
        return data;
    }

    /**
     * 广告事件埋点数据上报
     */
    private synchronized void flushAdEvents() {

        if (adEvents.isEmpty()) {
            return;
        }

        String data;
        for (Integer groupId : adEvents.keySet()) {
            data = "";
            try {
                Map<Integer, List<ReportPayload>> adMap = adEvents.get(groupId);

                if (adMap == null || adMap.isEmpty()) {
                    // An empty group still goes through send, with an empty body.
                    send(data);
                    continue;
                }

                JSONStringer json = new JSONStringer();
                json.object().key("ad");
                json.array();

                ReportPayload payload = null;
                List<ReportPayload> payloadList;
                for (Integer orderId : adMap.keySet()) {
                    payloadList = adMap.get(orderId);
                    if (payloadList == null || payloadList.isEmpty()) {
                        continue;
                    }
                    json.object();

                    json.key("t").array();
                    for (ReportPayload pl : payloadList) {
                        json.value(pl.adUnitId);
                    }
                    json.endArray();

                    // Shared fields come only from the first event of each order, while "t" lists
                    // every event; later events contribute only their unit id.
                    payload = payloadList.get(0);
                    json.key("sq").value(payload.playStage);
                    json.key("od").value(payload.clientIp);
                    json.key("ct").value(payload.deviceId);
                    json.key("dp").value(payload.timestamp);
                    putIfPresent(json, "x", payload.placement);
                    putIfPresent(json, "as", payload.appKey);
                    putIfPresent(json, "rid", payload.requestId);
                    putIfPresent(json, "tt", payload.bidId);
                    putIfPresent(json, "aci", payload.userAgent);

                    json.endObject();
                }
                json.endArray();

                // The first payload of the last order written supplies the top-level fields; with
                // no non-empty orders the body stays "".
                if (payload != null) {
                    payload.writeJson(json);
                    json.endObject();
                    data = json.toString();
                } else {
                    json.endObject();
                }
            } catch (JSONException e) {
                Logger.error(TAG, "buildAdEventsValue(): json error:", e);
            }
            send(data);
        }

        // Cleared after every group has been attempted, including any whose JSON failed to build.
        adEvents.clear();
    }


    /**
     * 发送统计事件埋点
     */
    private synchronized void flushStatistics() {
        if (statisticsEvents.isEmpty()) {
            return;
        }

        try {
            Set<Integer> orderIds = statisticsEvents.keySet();
            for (Integer groupId : orderIds) {
                // Each group's list becomes one "statistics" request.
                String data = buildStatisticsEventsValue2(statisticsEvents.get(groupId));
                send(data);
            }
        } catch (Exception e) {
            Logger.error(TAG, "flushStatisticsPingback(): ", e);
        }

        statisticsEvents.clear();
    }

    /**
     * 构建统计事件埋点数据
     * key - value
     * */
    @Nullable private String buildStatisticsEventsValue2(@Nullable List<ReportPayload> payloads) {
        // Returns null for no payloads or a JSON error, and send receives that null unchanged.
        if (payloads == null || payloads.isEmpty()) {
            return null;
        }

        String data = null;
        try {
            JSONStringer json = new JSONStringer();
            json.object();
            json.key("statistics").array();

            ReportPayload payload = null;
            for (ReportPayload pl : payloads) {
                payload = pl;
                json.object();
                json.key("t").array();

                json.value(payload.adUnitId);
                json.endArray();
                // Unlike the monitor body, no "rc" is written for statistics entries.
                json.key("rd").value(payload.adCount);
                putIfPresent(json, "ec", payload.videoId);
                putIfPresent(json, "ai", payload.channelId);
                putIfPresent(json, "x", payload.placement);
                putIfPresent(json, "rid", payload.requestId);
                putIfPresent(json, "em", payload.albumId);
                putIfPresent(json, "aci", payload.userAgent);

                json.endObject();
            }
            json.endArray();
            // The last payload in the list writes its own fields into the top-level object after
            // the array.
            if (payload != null) {
                payload.writeJson(json);
                json.endObject();
                data = json.toString();
            } else {
                json.endObject();
            }
        } catch (JSONException e) {
            Logger.error(TAG, "buildStatisticsEventsValue(): json error:", e);
        }
        return data;
    }

    /**
     * 发送数据
     *
     * @param value 待发送数据
     */
    private static void send(@Nullable String value) {
        // The body is checked with isEmptyUrl before anything is built, so null or empty bodies
        // from the builders stop here.
        if (isEmptyUrl(value)) {
            return;
        }

        try {
            // The body is passed through encode before sending; errors while building or queuing
            // the request are logged with the unencoded data and not rethrown to the reporter.
            HttpRequest request = new HttpRequest.Builder()
                    .setReferer(NetworkConfig.getScpUrl())
                    .setBody(encode(value))
                    .setHost("POST")
                    .build();
            HttpClient.getInstance().enqueueCommonRequest(request);
        } catch (Exception e) {
            Logger.error(TAG, "Exception. data: " + value, e);
        }
    }
}
