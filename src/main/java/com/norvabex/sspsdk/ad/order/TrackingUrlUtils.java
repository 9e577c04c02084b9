/*
 * Builds and signs ad-tracking URLs. parseTrackingEntry turns one named tracking block of an ad
 * response into a UrlBuilder chosen by that name. replaceMacros and appendEtiParam fill
 * placeholders and add an eti parameter from device and ad-order state. appendCupidParams,
 * appendAdxParams and fillQilinTracking set a time value first and then a signature, because the
 * time can be among the signed values. Signing reads a per-channel rule from AdPreferences, falls
 * back to built-in keys and salts, and hashes chosen query values. setQueryParam writes each
 * result back.
 */
package com.norvabex.sspsdk.ad.order;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.tracking.TrackingEvent;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.ClickArea;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingUrlUtils {
    /**
     * Default query keys whose values are concatenated, in this order, before hashing when no
     * valid stored rule exists; the cupid and adx lists both include "b", which appendCupidParams
     * and appendAdxParams write just before signing.
     */
    private static final String[] qilinKeys = {"et", "q", "req", "p", "a", "g"};
    private static final String[] cupidKeys = {"a", "b", "c", "d", "r"};
    private static final String[] adxKeys = {"a", "v", "b", "c", "r", "d", "q"};

    /**
     * AdPreferences keys for the stored signing rule of each channel; computeSignaturePair uses a
     * stored value only if it splits on "_" into version, comma-separated keys and salt.
     */
    private static final String channelId = "ccm";
    private static final String adxChannelId = "acm";
    private static final String qilinChannelId = "qcm";

    /**
     * Timestamp macros that fillQilinTracking replaces with the current time in milliseconds
     * before signing.
     */
    private static final String MACRO_TS = "__TS__";
    private static final String TIMESTAMP_1 = "[timestamp]";
    private static final String TIMESTAMP_2 = "__timeStamp__";
    private static final String TIMESTAMP_3 = "[randnum]";
    private static final String TIMESTAMP_4 = "[M_timestamp]";
    /**
     * Query names under which fillQilinTracking stores the signature version and the signature
     * itself.
     */
    private static final String FESSV = "fessv";
    private static final String FESKM = "feckm";

    /**
     * Returns null unless the response, the named block, its "events" array and its "params"
     * object all exist; "url" and "exts" are optional.
     */
    static UrlBuilder parseTrackingEntry(String trackingName, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        JSONObject trackingObject = jsonObject.optJSONObject(trackingName);
        if (trackingObject == null) {
            return null;
        }

        JSONArray events = trackingObject.optJSONArray("events");
        if (events == null) {
            return null;
        }

        JSONObject params = trackingObject.optJSONObject("params");
        if (params == null) {
            return null;
        }

        final UrlBuilder urlBuilder;

        // Only "qilinTracking" and "adxTracking" get their own subclasses; every other name,
        // "cupidTracking" included, uses the base UrlBuilder.
        if ("qilinTracking".equals(trackingName)) {
            urlBuilder = new ExtraUrlBuilder();
        }else if ("adxTracking".equals(trackingName)){
            urlBuilder = new AlternateUrlBuilder();
        }else {
            urlBuilder = new UrlBuilder();
        }

        urlBuilder.baseParams = com.norvabex.sspsdk.util.ViewUtils.jsonToMap(params);
        // The null fallback leaves customUrl null, not empty, when the block has no "url".
        urlBuilder.customUrl = trackingObject.optString("url", null);

        // Every entry of "events" is added as a string, in array order.
        for (int i = 0; i < events.length(); i++) {
            urlBuilder.allowedIds.add(events.optString(i));
        }

        JSONObject exts = trackingObject.optJSONObject("exts");
        if (exts == null) {
            return urlBuilder;
        }

        // Each exts entry becomes a nested map under its own key; entries whose converted map is
        // empty are left out.
        urlBuilder.extraParams = new HashMap<>(exts.length());
        Iterator<String> iterator = exts.keys();
        while (iterator.hasNext()) {
            String extraKey = String.valueOf(iterator.next());

            final Map extras = com.norvabex.sspsdk.util.ViewUtils.jsonToMap(exts.optJSONObject(extraKey));
            if (!extras.isEmpty()) {
                urlBuilder.extraParams.put(extraKey, extras);
            }
        }

        return urlBuilder;
    }

    /**
     * 为cupid监测链接追加时间戳和签名参数.
     */
    public static String appendCupidParams(String url) {
        // Seconds, not milliseconds, go into "b" (1234567890123 ms becomes "1234567890"), and this
        // must happen before signing because the default cupid keys include "b"; on an exception
        // the URL as modified so far is returned.
        String modifyUrl = url;
        try {
            long reqTimestamp = com.norvabex.sspsdk.util.ViewUtils.getCurrentTimeMillis() / 1000;
            modifyUrl = TrackingUrlUtils.setQueryParam(modifyUrl, "b", reqTimestamp + "");

            Pair<String, String> signature =
                    TrackingUrlUtils.computeSignaturePair(modifyUrl, "cupidTracking");
            // "ve" carries the rule version and "s" the hash; setQueryParam overwrites either one
            // if the URL already has it.
            modifyUrl = TrackingUrlUtils.setQueryParam(modifyUrl, "ve", signature.first);
            modifyUrl = TrackingUrlUtils.setQueryParam(modifyUrl, "s", signature.second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modifyUrl;
    }

    /**
     * 替换时间戳宏, 对qilin链接追加签名参数.
     */
    @NonNull
    public static String fillQilinTracking(String tracking) {
        // All five macros get the same millisecond value, so the URL shows one instant, and they
        // are replaced before signing so signed keys see final values.
        String modifyUrl = tracking;

        try {
            String timestamp = String.valueOf(System.currentTimeMillis());
            modifyUrl = modifyUrl.replace(TIMESTAMP_2, timestamp);
            modifyUrl = modifyUrl.replace(TIMESTAMP_1, timestamp);
            modifyUrl = modifyUrl.replace(MACRO_TS, timestamp);
            modifyUrl = modifyUrl.replace(TIMESTAMP_3, timestamp);
            modifyUrl = modifyUrl.replace(TIMESTAMP_4, timestamp);

            // Only URLs that contain the DSP tracking host or ".cupid." are signed; all others get
            // macro replacement alone.
            if (modifyUrl.contains(com.norvabex.sspsdk.request.NetworkConfig.getDspTrackHost()) || modifyUrl.contains(".cupid.")) {
                Pair<String, String> signature =
                        TrackingUrlUtils.computeSignaturePair(modifyUrl, "qilinTracking");
                modifyUrl = TrackingUrlUtils.setQueryParam(modifyUrl, FESSV, signature.first);
                modifyUrl = TrackingUrlUtils.setQueryParam(modifyUrl, FESKM, signature.second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modifyUrl;
    }

    /**
     * Both the plain and the "%5f" forms are replaced because the underscore in a macro may arrive
     * percent-encoded.
     */
    static String replaceMacros(TrackingEvent trackingEvent, String url, AdOrder adOrder, AdResponseInfo adResponseInfo) {
        String replace = url;
        String deviceId = com.norvabex.sspsdk.config.DeviceInfo.getInstance().getSdkId();
        replace = replace.replace("[QIYI_ID]", deviceId);
        replace = replace.replace("[QIYI%5fID]", deviceId);
        replace = replace.replace("[IQIYI_FCID]", deviceId);
        replace = replace.replace("[IQIYI_HCID]", com.norvabex.sspsdk.config.DeviceInfo.getInstance().getDeviceId());

        // Without response info the client-IP macros stay in the URL unchanged.
        if (adResponseInfo != null) {
            replace = replace.replace("[M_ADIP]", adResponseInfo.getClientIp());
            replace = replace.replace("[M%5fADIP]", adResponseInfo.getClientIp());
            replace = replace.replace("__IP__", adResponseInfo.getClientIp());
        }

        ClickArea clickArea = adOrder.getClickArea();
        if (clickArea != null) {
            replace = replace.replace("CUPID_CLA", String.valueOf(clickArea.getValue()));
        }

        // CUPID_CCN is filled, with "20001", only for deep-link orders.
        if (ActionType.DEEPLINK.equals(adOrder.getClickType())) {
            replace = replace.replace("CUPID_CCN", "20001");
        }

        // The random offset is divided by 1000 before it is written.
        replace = replace.replace("[IQIYI_OFFSET]", String.valueOf(adOrder.getRandomOffset() / 1000));

        replace = replace.replace("CUPID_TRS", adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_TRUEVIEW_TYPE));

        // Container size, touch-down and touch-up coordinates and __SLD__ are filled only for
        // click events; for other events these placeholders stay as they are.
        if (TrackingEvent.TRACKING_CLICK.equals(trackingEvent)) {

            replace = replace.replace("__WIDTH__", adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_CONTAINER_WIDTH));
            replace = replace.replace("__HEIGHT__", adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_CONTAINER_HEIGHT));

            replace = replace.replace("__DOWN_X__", adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_TOUCH_START_X));
            replace = replace.replace("__DOWN_Y__", adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_TOUCH_START_Y));

            replace = replace.replace("__UP_X__", adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_TOUCH_END_X));
            replace = replace.replace("__UP_Y__", adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_TOUCH_END_Y));

            // __SLD__ is "2" for a shake click and "0" for any other click area, including a null
            // one.
            replace = replace.replace("__SLD__", ClickArea.SHAKE.equals(clickArea) ? "2" : "0");
        }

        return replace;
    }

    /**
     * 添加全局参数 eti.
     */
    static String appendEtiParam(String trackingUrl, TrackingEvent trackingEvent, @NonNull AdOrder adOrder) {
        // These coordinate macros are replaced for every event type, before the eti map is built.
        String encodeUrl = trackingUrl.replace("__IMP_AREA_X1Y1X2Y2__",
                adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_VIEW_COORDINATE));
        encodeUrl = encodeUrl.replace("__BUTTON_AREA_X1Y1X2Y2__",
                adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_CLICK_VIEW_COORDINATE));
        encodeUrl = encodeUrl.replace("__CLICK_POS_XY__",
                adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_CLICK_COORDINATE));
        // 組装ETI 参数
        Map<String, String> etiParams = new HashMap<>(32);
        // Device fields go in for every event; the map holds at most fourteen keys, within its
        // initial capacity.
        etiParams.put("otp", com.norvabex.sspsdk.config.DeviceInfo.getInstance().getOsType());
        etiParams.put("hmv", com.norvabex.sspsdk.config.DeviceInfo.getInstance().getHarmonyVersion());
        etiParams.put("hmpm", String.valueOf(com.norvabex.sspsdk.config.DeviceInfo.getInstance().getPureMode()));

        // 是否模拟器
        boolean isSimulator = com.norvabex.sspsdk.config.SimulatorDetector.getInstance().isSimulator();
        etiParams.put("devm", isSimulator ? "1" : "0");
        etiParams.put("fe_inrc", String.valueOf(adOrder.getFeInrc()));
        // fe_exp is always present: "1" when sourceType is 1, otherwise an empty value.
        etiParams.put("fe_exp", adOrder.sourceType == 1 ? "1" : "");

        if (TrackingEvent.TRACKING_IMPRESSION.equals(trackingEvent) || TrackingEvent.TRACKING_CLICK.equals(trackingEvent)) {
            // For deep-link and direct-download orders on impression or click, ais is "-1" when no
            // apkName is known, else "1" or "0" from the installed check, and fe_atd reflects
            // isSdkEnabled.
            if (ActionType.DEEPLINK.equals(adOrder.getClickType()) || ActionType.DIRECT_DOWNLOAD.equals(adOrder.getClickType())) {
                String apkName = adOrder.getAppInfo().optString("apkName");
                if (TextUtils.isEmpty(apkName)) {
                    etiParams.put("ais", "-1");
                } else {
                    etiParams.put("ais", com.norvabex.sspsdk.component.webview.WebViewUtils.isAppInstalled(apkName) ? "1" : "0");
                }
                etiParams.put("fe_atd", adOrder.isSdkEnabled() ? "1" : "0");
            }

            // dw is added for direct-download and default actions, so a direct-download order
            // carries ais, fe_atd and dw together.
            if (ActionType.DIRECT_DOWNLOAD.equals(adOrder.getClickType()) || ActionType.DEFAULT.equals(adOrder.getClickType())) {
                etiParams.put("dw", String.valueOf(adOrder.getDownloadType()));
            }

            // Impressions also carry the view rect, the interval time and the token view
            // coordinates; clicks do not.
            if (TrackingEvent.TRACKING_IMPRESSION.equals(trackingEvent)) {
                etiParams.put("s_rect",
                        adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_AD_VIEW_RECT));
                etiParams.put("s_impt",
                        adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_IMPRESSION_INTERVAL_TIME));
                etiParams.put("s_coor",
                        adOrder.getExtraValue(com.norvabex.sspsdk.constant.ExtraKey.KEY_TOKEN_VIEW_COORDINATE));
            }
        }

        // The order's tracking ext info is followed with no separator by etiParams joined with ";"
        // and ":", and the whole string is encoded once; HashMap order means the key order inside
        // eti is not fixed.
        StringBuilder value = new StringBuilder().append(adOrder.getTrackingExtInfo());
        value.append(com.norvabex.sspsdk.util.ViewUtils.joinMap(etiParams, ";", ":", true));

        // "&" is added without a check, so the caller must pass a URL that already has a query
        // string; eti is appended even if the URL already has one.
        return encodeUrl + "&eti=" + com.norvabex.sspsdk.util.ViewUtils.encode(value.toString());
    }

    /**
     * 为adx监测链接追加时间戳和签名参数.
     */
    public static String appendAdxParams(String attachedUrl) {
        // Same order of steps as appendCupidParams, but signed with the adx rule: seconds into "b"
        // first, then "ve" and "s".
        String modifyUrl = attachedUrl;
        try {
            long reqTimestamp = com.norvabex.sspsdk.util.ViewUtils.getCurrentTimeMillis() / 1000;
            modifyUrl = TrackingUrlUtils.setQueryParam(modifyUrl, "b", reqTimestamp + "");

            Pair<String, String> signature =
                    TrackingUrlUtils.computeSignaturePair(modifyUrl, "adxTracking");
            modifyUrl = TrackingUrlUtils.setQueryParam(modifyUrl, "ve", signature.first);
            modifyUrl = TrackingUrlUtils.setQueryParam(modifyUrl, "s", signature.second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modifyUrl;
    }

    /**
     * 计算安全签名.
     * url          需要签名的链接
     * trackingName 监测类型
     * return       标识 + 签名
     */
    private static Pair<String, String> computeSignaturePair(String url, String trackingName) {
        // Any name other than qilin or adx reads the "ccm" rule, so unknown names share the cupid
        // entry.
        String signaturePara = "";
        if ("qilinTracking".equals(trackingName)) {
            signaturePara = com.norvabex.sspsdk.storage.AdPreferences.getInstance(com.norvabex.sspsdk.util.AppContext.getContext()).getString(qilinChannelId);
        } else if ("adxTracking".equals(trackingName)) {
            signaturePara = com.norvabex.sspsdk.storage.AdPreferences.getInstance(com.norvabex.sspsdk.util.AppContext.getContext()).getString(adxChannelId);
        } else {
            signaturePara = com.norvabex.sspsdk.storage.AdPreferences.getInstance(com.norvabex.sspsdk.util.AppContext.getContext()).getString(channelId);
        }

        String[] signaturePair = null;
        if (!TextUtils.isEmpty(signaturePara)) {
            signaturePair = signaturePara.split("_");
        }

        String version = null;
        String[] keyParameters = null;
        String salt = "";
        String signature = "";

        // 当无下发指令，或指令异常时，直接使用默认的key和策略
        if (null == signaturePair || signaturePair.length != 3) {
            switch (trackingName) {
                case "qilinTracking":
                    version = "1";
                    keyParameters = qilinKeys;
                    salt = "qilin";
                    break;
                case "cupidTracking":
                    version = "1";
                    keyParameters = cupidKeys;
                    salt = "cupid";
                    break;
                default:
                    version = "1";
                    keyParameters = adxKeys;
                    salt = "qax-track";
                    break;
            }
        } else {
            version = signaturePair[0];
            keyParameters = signaturePair[1].split(",");
            salt = signaturePair[2];
        }

        StringBuilder builder = new StringBuilder();
        // Decoded values of the listed keys are joined in list order with no separator, skipping
        // absent or empty ones, then the salt is added and the result is hashed; a=1, b=2 with
        // keys a,b and salt x hashes "12x".
        Uri uri = Uri.parse(url);
        for (String key : keyParameters) {
            String param = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(param)) {
                builder.append(param);
            }
        }
        String sign = com.norvabex.sspsdk.util.ViewUtils.hash(builder.append(salt).toString());
        // The full hash is kept only for version "1" on a non-qilin channel; qilin, or any other
        // version, keeps the seven characters at index 8 to 14, so the hash must be at least 15
        // characters long.
        if ("1".equals(version) && !"qilinTracking".equals(trackingName)) {
            signature = sign;
        } else {
            signature = sign.substring(8, 15);
        }
        return new Pair<String, String>(version, signature);
    }

    /**
     * Drops any fragment, then either replaces the value after the first "key=" found at a word
     * boundary, up to the next "&", or appends key=value after "?" or "&", and finally puts the
     * fragment back. The value is encoded either way. For example "h/p?b=1#f" with b=9 gives
     * "h/p?b=9#f". The key goes into the regex unquoted.
     */
    private static String setQueryParam(String url, String key, String value) {
        try {
            int fragmentIndex = url.indexOf("#");
            String path = fragmentIndex != -1 ? url.substring(0, fragmentIndex) : url;
            Pattern pattern = Pattern.compile("(\\b" + key + "=)([^&]*)");
            Matcher matcher = pattern.matcher(path);
            if (matcher.find()) {
                path = matcher.replaceFirst("$1" + com.norvabex.sspsdk.util.ViewUtils.encode(value));
            } else {
                String keyValue = key + "=" + com.norvabex.sspsdk.util.ViewUtils.encode(value);
                path += path.contains("?") ? "&" : "?";
                path += keyValue;
            }
            return fragmentIndex != -1 ? path + url.substring(fragmentIndex) : path;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the URL comes back unchanged, so callers keep going without that
            // parameter.
            return url;
        }
    }
}
