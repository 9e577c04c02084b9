/*
 * Holds the response data for one placement request: session id, request id, placement config,
 * shared pbp parameters, inventory, per-slot tokens and a joined extras string. It is built with
 * placement id, request id and index, and parseResponse then fills most fields from the response
 * JSON, including replacing requestId. The URL lookups getPbpParamsFor, isQxt and isAwd use the
 * first placementConfig key that is a prefix of the URL, in the JSONObject's key iteration order.
 * The consumed flag is atomic, so testAndSetConsumed reports the first consumption only once, even
 * across threads.
 */
package com.norvabex.sspsdk.ad.order;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告相应结构体，不储存广告，广告详细内容在AdOrder中。<br/>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdResponseInfo {
    /**
     * 服务端返回的SessionId，用来代表这一次请求。<br/>
     */
    private String sei;
    /**
     * ad config json data.
     */
    private JSONObject placementConfig;
    /**
     * inventory data.
     */
    private Map<String, Object> inventory = new HashMap<>(0);
    /**
     * common data.
     */
    private Map<String, Object> pbpParams;
    /**
     * 每一次请求加载广告的Id<br/>
     */
    private String requestId;
    /**
     * 客户端提供的广告单元的id<br/>
     */
    private String placementId;
    /**
     * 广告类型
     */
    private AdType type = AdType.UNKNOW;
    /**
     * true表明该广告已经被消费<br/>
     */
    private AtomicBoolean consumed = new AtomicBoolean(false);
    /**
     * true表明该广告属于预加载类型<br/>
     */
    private boolean preloaded = false;
    /**
     * 属于该请求返回中的第几个广告单元<br/>
     */
    private int index = -1;
    /**
     * 该次请求返回的广告的父级索引<br/>
     */
    private int baseId;
    /**
     * extras 信息
     */
    private String extras;
    /**
     * 用户IP信息
     */
    private String clientIp = "";
    /**
     * 请求Url
     */
    private String requestUrl;

    private String videoEventId;

    private int network;

    private String errorMessage;
    /**
     * token
     */
    private Map<String, TokenKeyPair> tokens;

    /**
     * index is the ad unit's position within the response, and it replaces the field's default of
     * -1.
     */
    public AdResponseInfo(String placementId, String requestId, int index) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.index = index;
    }

    /**
     * Absent string keys become empty strings through optString, so a response without requestId
     * leaves requestId empty. Absent objects are passed to jsonToMap as null.
     */
    public void parseResponse(@NonNull JSONObject adResponseExt) {
        placementConfig = adResponseExt.optJSONObject("pc");
        pbpParams = ViewUtils.jsonToMap(adResponseExt.optJSONObject("pbp"));
        requestId = adResponseExt.optString("requestId");
        sei = adResponseExt.optString("sei");
        inventory = ViewUtils.jsonToMap(adResponseExt.optJSONObject("inv"));
        JSONArray tokenArr = adResponseExt.optJSONArray("adnt");
        // The tokens map is created only when adnt has entries. Otherwise it stays null and
        // getTokenFor returns null. A later entry with the same key replaces an earlier one.
        if (tokenArr != null && tokenArr.length() > 0) {
            tokens = new ConcurrentHashMap<>();
            for (int i = 0; i < tokenArr.length(); ++i) {
                JSONObject info = tokenArr.optJSONObject(i);
                if (info != null) {
                    TokenKeyPair entry = new TokenKeyPair(info);
                    tokens.put(entry.getKey(), entry);
                }
            }
        }

        JSONObject cupidExtras = adResponseExt.optJSONObject("cupidExtras");
        if (cupidExtras != null) {
            // If the key is missing, clientIp becomes the empty string.
            clientIp = cupidExtras.optString("clientIp");
            // 服务器时间
            long serverTime = cupidExtras.optLong("serverTime");
        }

        Map<String, Object> sbpParams = ViewUtils.jsonToMap(adResponseExt.optJSONObject("sbp"));
        Map<String, Object> smpParams = ViewUtils.jsonToMap(adResponseExt.optJSONObject("smp"));
        // smp values overwrite sbp values that share a key before the merged map is joined with
        // ';' and ':' as separators.
        sbpParams.putAll(smpParams);
        extras = ViewUtils.joinMap(sbpParams, ";", ":", true);
    }

    /**
     * Retrieves the parameters configured for the specified URL by matching
     * the URL against the prefixes in the placement configuration.
     */
    @NonNull
    public Map<String, Object> getPbpParamsFor(String url) {
        if (WebViewUtils.isEmpty(url) || placementConfig == null) {
            return new HashMap<>(0);
        }

        JSONObject config = null;
        Iterator<String> keys = placementConfig.keys();
        while (keys.hasNext()) {
            String k = String.valueOf(keys.next());

            if (url.startsWith(k)) {
                config = placementConfig.optJSONObject(k);
                break;
            }
        }

        // If no key matches, config is still null when it is passed here.
        return ViewUtils.jsonToMap(config);
    }

    @NonNull
    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * 服务端返回数据中的inventory数据
     */
    @NonNull
    public Map<String, Object> getInventory() {
        return inventory;
    }

    /**
     * @return 返回该次请求返回的广告集合的父级索引<br/>
     */
    public int getBaseId() {
        return baseId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * 该广告是属于返回中的第几个广告单元。具体定义，请参见index的定义<br/>
     */
    public int getIndex() {
        return index;
    }

    /**
     * 服务端返回的额外信息<br/>
     */
    public String getExtras() {
        // Null or empty extras read as "".
        return TextUtils.isEmpty(extras) ? "" : extras;
    }

    /**
     * 服务端返回的SessionId，用来代表这一次请求。<br/>
     */
    public String getSei() {
        return sei;
    }

    /**
     * 客户端提供的广告单元的id<br/>
     */
    public String getPlacementId() {
        return placementId;
    }

    /**
     * Returns the previous value: false for the first caller only and true after that, set
     * atomically.
     */
    public boolean testAndSetConsumed() {
        return consumed.getAndSet(true);
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    /**
     * 判断URL匹配的配置中"p"的值是否为qxt
     */
    public boolean isQxt(String url) {
        // A missing or non-matching value, or a URL with no config, simply gives false.
        return "qxt".equals(getPbpValue2(url, "p"));
    }

    /**
     * 判断URL匹配的配置中"fesdk"的值是否为awd
     */
    public boolean isAwd(String url) {
        return "awd".equals(getPbpValue2(url, "fesdk"));
    }

    public void setRequestUrl(@NonNull String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * pbp 共用参数
     */
    public Map<String, Object> getPbpParams() {
        return pbpParams;
    }

    public void setPlacementId(String pid) {
        this.placementId = pid;
    }

    public String getClientIp() {
        return clientIp;
    }

    /**
     * 获取对应slotId的token
     */
    @Nullable
    public String getTokenFor(String slotId) {
        // Null when no tokens were parsed or when slotId has no entry.
        if (tokens == null) return null;

        TokenKeyPair entry = tokens.get(slotId);
        return entry == null ? null : entry.getToken();
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    /**
     * Reads the value of keyword from the first placement config entry whose key prefixes the URL.
     */
    @NonNull
    private String getPbpValue2(String url, String keyword) {
        // Uses the same prefix match as getPbpParamsFor. If the matching key's value is not an
        // object, the search still stops and the result stays "".
        if (WebViewUtils.isEmpty(url) || placementConfig == null) {
            return "";
        }

        String s = "";
        try {
            Iterator<String> it = placementConfig.keys();
            while (it.hasNext()) {
                String k = String.valueOf(it.next());
                if (url.startsWith(k)) {
                    JSONObject o = placementConfig.optJSONObject(k);
                    if (o != null) {
                        s = o.optString(keyword);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, and s returns whatever it held at that point.
            Logger.log("ssp_sdk", "getPbpValue(): ", e);
        }

        return s;
    }

    /**
     * @param baseId 该广告的父级索引<br/>
     */
    public void setVideoEventId(String videoEventId) {
        this.videoEventId = videoEventId;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setBaseId(int baseId) {
        this.baseId = baseId;
    }

    public AdType getType() {
        return type;
    }

    /**
     * 内部使用，标记广告类型<br/>
     *
     * @param type 广告类型
     */
    public void setType(AdType type) {
        this.type = type;
    }
}
