/*
 * Builds a mixer ad request for one slot, sends it through the shared HttpClient with this object
 * as the listener, and turns the reply into success or numbered error callbacks plus pingback
 * reports. A Builder collects the slot, callback, type, extra params, timeouts, index and token
 * flag, and build() copies them into a provider whose request() then does the work. buildUrl
 * gathers device, slot and config values into a query map, and in adn mode encrypts most of them
 * into one parameter. onSuccess passes the body to doRequest, which parses it with ResponseParser
 * and picks the outcome, while onStatus handles HTTP failures. Timeouts, cookie, dimensions and an
 * error counter in NetworkConfig are read here and updated by the parser and these callbacks.
 */
package com.norvabex.sspsdk.request;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.SdkConfig2;
import com.norvabex.sspsdk.adn.config.AdnConfigManager;
import com.norvabex.sspsdk.ad.order.AdResponseInfo;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.tracking.PingbackEvent;
import com.norvabex.sspsdk.tracking.PingbackManager;
import com.norvabex.sspsdk.tracking.TrackingManager;
import com.norvabex.sspsdk.tracking.TrackingParams;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.config.SimulatorDetector;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.AdnRequest;
import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.http.ResultListener;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends mixer ad requests and dispatches their results to an {@link AdRequestListener}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdProvider implements ResultListener {
    /**
     * Slot being requested; when null, request() reports error 6 and sends nothing.
     */
    private QyAdSlot adSlot = null;
    private AdRequestListener callback = null;
    /**
     * Request id made from the slot key in Builder.setAdSlot. It serves as the HTTP tag, the "rid"
     * parameter and an input to the adn-mode encryption, and it stays null if setAdSlot was never
     * called.
     */
    private String slotInfo = "";
    private AdType adType = null;
    /**
     * Sent as the prefix of "ys"; for banners, 0 asks for exactly one ad.
     */
    private int adIndex = 0;
    /**
     * When true, request() fetches a token through AdnConfigManager before sending.
     */
    private boolean needAdnToken = false;
    /**
     * First element of the adn token pair; passed as the trace id in every pingback of this
     * provider, and null when no token was requested.
     */
    private String adnToken;
    private String extraParams = "";
    /**
     * A null value is replaced by NetworkConfig.getTimeouts() when the request is sent, so values
     * given to the builder take precedence over server-updated ones.
     */
    private int[] timeouts = null;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private QyAdSlot adSlot;
        private AdRequestListener callback;
        private String slotInfo;
        private AdType adType;
        private String extraParams;
        private int[] timeouts;
        private int adIndex = 0;
        private boolean needAdnToken = false;

        private Builder() {
        }

        public AdProvider build() {
            return new AdProvider(this);
        }

        public Builder setAdSlot(QyAdSlot adSlot) {
            this.adSlot = adSlot;
            // Calls adSlot.getSlotKey() at once, so passing null throws here instead of reaching
            // the null check in request().
            this.slotInfo = ViewUtils.generateRequestId(adSlot.getSlotKey());
            return this;
        }

        public Builder setCallback(AdRequestListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setAdType(AdType adType) {
            this.adType = adType;
            return this;
        }

        public Builder setExtraParams(String extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setTimeouts(int[] timeouts) {
            this.timeouts = timeouts;
            return this;
        }

        public Builder setAdIndex(int adIndex) {
            this.adIndex = adIndex;
            return this;
        }

        public Builder setNeedAdnToken(boolean needAdnToken) {
            this.needAdnToken = needAdnToken;
            return this;
        }
    }

    /**
     * Send mixer request.
     */
    public void request() {
        // notifyError does nothing when callback is null, so a missing callback ends the call
        // silently.
        if (adSlot == null || callback == null || adType == null) {
            notifyError(6, "QyAdSlot or callback is null ");
        } else {
            adSlot.getCodeId();
            if (adType.equals(AdType.INTERSTITIAL)) {
                adSlot.getInterstitialStyle();
                adSlot.getInterstitialScene();
            }
            // Read once so that the URL layout and the cache flag of this request agree.
            final boolean isAdnMode = SdkConfig2.adnMode;
            final String requestUrl =
                    buildUrl(adType, adSlot, slotInfo, extraParams, isAdnMode, adIndex);
            if (timeouts == null) {
                timeouts = NetworkConfig.getTimeouts();
            }
            // Passing this as listener routes the outcome back to onSuccess or onStatus.
            HttpRequest request = new HttpRequest.Builder()
                    .setHost("GET")
                    .setAcceptedCodes(timeouts)
                    .setReferer(requestUrl)
                    .setUseCache(isAdnMode)
                    .setTag(slotInfo)
                    .setListener(this)
                    .build();
            // The body holds an optional "ck" cookie and optional adn token params; an empty JSON
            // object leaves the request without a body or content type.
            try {
                JSONObject jsonObject = new JSONObject();
                String deviceCookie = NetworkConfig.getDeviceCookie();
                if (!TextUtils.isEmpty(deviceCookie)) {
                    jsonObject.putOpt("ck", deviceCookie);
                }
                if (needAdnToken) {
                    ArrayList<AdnRequest> adnRequests = new ArrayList<>(1);
                    // The AdnRequest key is the ad type code for interstitials and the slot code
                    // id otherwise. Orientation 1 maps to 1 and any other value to 0.
                    if (AdType.INTERSTITIAL.equals(adType)) {
                        adnRequests
                                .add(new AdnRequest(adType.getCode(),
                                        adSlot.getVideoAdOrientation() == 1 ? 1 : 0));
                    } else {
                        adnRequests
                                .add(new AdnRequest(adSlot.getCodeId(),
                                        adSlot.getVideoAdOrientation() == 1 ? 1 : 0));
                    }
                    // first is cast to String and kept for tracing; second is added to the body
                    // only when non-null.
                    Pair adnTokenInfo =
                            AdnConfigManager.getInstance().getAdnToken(adnRequests);
                    this.adnToken = (String) adnTokenInfo.first;
                    Object adnParams = adnTokenInfo.second;
                    if (adnParams != null) {
                        jsonObject.putOpt("adnToken", adnParams);
                    }
                }

                if (jsonObject.length() > 0) {
                    request.setBody(WebViewUtils.encodeBody(jsonObject.toString()));
                    request.setContentType("application/json; charset=UTF-8");
                    request.setReferer("POST");
                }
            } catch (JSONException e) {
                // A JSON failure is only logged; the request is still enqueued, possibly without a
                // body.
                Logger.error("ssp_sdk", "request url.", e);
            }
            // Results arrive later on onSuccess or onStatus.
            HttpClient.getInstance().enqueueRequest(request);
        }
    }

    /**
     * Unset builder fields stay null, 0 or false; request() checks slot, callback and type.
     */
    private AdProvider(AdProvider.Builder builder) {
        this.adSlot = builder.adSlot;
        this.callback = builder.callback;
        this.slotInfo = builder.slotInfo;
        this.adType = builder.adType;
        this.extraParams = builder.extraParams;
        this.timeouts = builder.timeouts;
        this.adIndex = builder.adIndex;
        this.needAdnToken = builder.needAdnToken;
    }

    /**
     * Static helper that returns the full mixer URL. Later puts overwrite earlier ones with the
     * same key: for example, "v" starts as "0" and becomes 1 or 0 in ik mode depending on whether
     * a user type is set. Malformed media extra JSON is ignored, which leaves adExtra null and
     * skips the ik keys taken from it.
     */
    static String buildUrl(AdType adType, @NonNull QyAdSlot adSlot,
                           String slotInfo, String extraParams, boolean isAdnMode, int adIndex) {
        HashMap<String, Object> params = new HashMap<>(128);
        boolean isIkMode = SdkConfig2.isIkMode();
        JSONObject adExtra = null;
        if (!WebViewUtils.isEmpty(adSlot.getMediaExtra())) {
            try {
                adExtra = new JSONObject(adSlot.getMediaExtra());
            } catch (JSONException e) {
            }
        }
        if (isIkMode && adExtra != null) {
            params.put("iiae", adExtra.optString("from_impression_id"));
            params.put("vfs", adExtra.optString("vv_from"));
        }
        params.put("n", DeviceInfo.getInstance().getDeviceId());
        params.put("e", DeviceInfo.getInstance().getAppVersion());
        params.put("nw", DeviceInfo.getInstance().getNetworkType());
        params.put("lag", DeviceInfo.getInstance().getLocale());
        params.put("cpu", Build.CPU_ABI);
        params.put("imei", ViewUtils.encode(DeviceInfo.getInstance().getImei()));
        params.put("aid", DeviceInfo.getInstance().getAndroidId());
        params.put("mac", DeviceInfo.getInstance().getMac());
        //电量百分比
        int batteryCapacity = -1;
        // Battery stays -1 below API 21 or when the service lookup returns null.
        if (Build.VERSION.SDK_INT >= 21) {
            BatteryManager batteryManager = (BatteryManager) AppContext
                    .getContext().getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                batteryCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        }
        params.put("bl", batteryCapacity);
        params.put("m", Build.MODEL.toLowerCase());
        params.put("q", DeviceInfo.getInstance().getScreenLevel());
        params.put("res", DeviceInfo.getInstance().getScreenSize());
        params.put("os", Build.VERSION.RELEASE);
        params.put("an", AppContext.getContext().getPackageName());
        params.put("wn", DeviceInfo.getInstance().getWifiSsid());
        params.put("cpmf", Build.BRAND.toLowerCase());
        params.put("sua", DeviceInfo.getInstance().getSystemUserAgent());
        params.put("oaid", SdkConfig2.getOaid());
        params.put("ims", NetworkConfig.getDimensions());
        params.put("lgt", SdkConfig2.getLongitude());
        params.put("ltt", SdkConfig2.getLatitude());
        params.put("v", "0");
        // 1 when a particular package is installed on the device, else 0.
        params.put("iiq", WebViewUtils.isAppInstalled("com.qiyi.video") ? 1 : 0);
        params.put("r", "1.9.005");
        params.put("i", "gphone");
        Context appContext = AppContext.getContext();
        int density;
        // Any failure while reading resources sends a density of 0.
        try {
            density = appContext.getResources().getDisplayMetrics().densityDpi;
        } catch (Exception ex) {
            Log.e("ssp_sdk", "getDensityDpi ex:", ex);
            density = 0;
        }
        params.put("dpi", density);
        params.put("tt", SdkConfig2.isTtEnabled() ? "1" : null);
        params.put("skt", 1);
        params.put("otp", DeviceInfo.getInstance().getOsType());
        params.put("hmv", DeviceInfo.getInstance().getHarmonyVersion());
        params.put("hmpm", DeviceInfo.getInstance().getPureMode());
        params.put("nva", 1);
        params.put("tck", 3);
        params.put("sevl", 1);
        // Per-type keys follow. For a banner, adIndex 0 sends lm=1, while adIndex 2 sends lm equal
        // to the slot's ad count.
        if (AdType.SPLASH.equals(adType)) {
            // Value 1 when pre-request is supported, otherwise an empty string.
            params.put("ipre", adSlot.isSupportPreRequest() ? Integer.valueOf(1) : "");
            // Read from preferences; doRequest clears this stored value when a splash response
            // comes back.
            params.put("oris", AdPreferences.getInstance(AppContext.getContext()).getString("csalio"));
            if (isIkMode) {
                // 云平台控制单块策略
                params.put("bfs", AdPreferences.getInstance(AppContext.getContext()).isBlockStrategyEnabled() ? 1 : 0);
            }
        } else if (AdType.ROLL.equals(adType)) {
            params.put("amu", adSlot.getAdDuration());
            params.put("lm", adSlot.getAdCount());
            params.put("ps", 0);
            params.put("ap", "cp");
        } else if (AdType.BANNER.equals(adType)) {
            if (0 == adIndex) {
                params.put("lm", 1);
            } else {
                params.put("lm", adSlot.getAdCount());
            }
            if (isIkMode) {
                params.put("azt", adSlot.getCodeId());
                if (adExtra != null) {
                    params.put("bid", adExtra.optString("ik_bookid"));
                }
            } else {
                long channelId = adSlot.getChannelId();
                // Long.MIN_VALUE means no channel, so the key is left out.
                if (channelId != Long.MIN_VALUE) {
                    params.put("scid", channelId);
                }
            }
        } else if (AdType.REWARD.equals(adType)) {
            // "0" when reward mode is on, otherwise an empty string.
            params.put("rm", adSlot.isRewardMode() ? "0" : "");
            params.put("lm", 1);
            if (isIkMode) {
                params.put("azt", adSlot.getCodeId());
            }
            params.put("plt", adSlot.getVideoAdOrientation() == 1 ? 1 : 0);
        } else if (AdType.INNERNATIVEREWARD.equals(adType)) {
            if (isIkMode) {
                params.put("lm", adSlot.getAdCount());
                params.put("azt", adSlot.getCodeId());
            }
        } else if (AdType.INTERSTITIAL.equals(adType)) {
            params.put("plt", adSlot.getVideoAdOrientation() == 1 ? 1 : 0);
            params.put("rix", adSlot.getRix());
            params.put("pt", adSlot.getPt());
            params.put("si", adSlot.getSi());
        } else if (AdType.FULL_SCREEN.equals(adType)) {
            params.put("lm", 1);
            if (isIkMode) {
                params.put("azt", adSlot.getCodeId());
            }
        }
        // Each customMade-based value falls back to null when customMade is absent.
        if (isIkMode) { // Ik mode special parameter mapping
            params.put("y", adType.getCode());
            params.put("d", SdkConfig2.getAppId());
            params.put("iqid", SdkConfig2.customMade != null ?
                    SdkConfig2.customMade.getIqid() : null);
            params.put("dfp", SdkConfig2.customMade != null ?
                    SdkConfig2.customMade.getDeviceFingerprint() : null);
            params.put("l", SdkConfig2.customMade != null ?
                    SdkConfig2.customMade.getChannelId() : null);
            params.put("sei", adSlot.getSei());
            params.put("v", !TextUtils.isEmpty(SdkConfig2.customMade != null ?
                    SdkConfig2.customMade.getUserType() : null) ? 1 : 0);
            params.put("pi", SdkConfig2.customMade != null ?
                    SdkConfig2.customMade.getUserId() : null);
            params.put("pc", SdkConfig2.customMade != null ?
                    SdkConfig2.customMade.getUserCookie() : null);
            params.put("b", adSlot.getVideoId());
            params.put("h", adSlot.getAlbumId());

            int appMode = SdkConfig2.customMade != null ?
                    SdkConfig2.customMade.getAppMode() : 0;
            // Only positive app modes are sent; 0 and negatives leave "pm" out.
            if (appMode >= 1) {
                params.put("pm", appMode);
            }
            long channelId = adSlot.getChannelId();
            if (channelId != Long.MIN_VALUE) {
                params.put("k", channelId);
            }
            params.put("b", adSlot.getVideoId());

            // When customMade is present but a switch getter returns null, "pas" defaults to "0"
            // and "xas" to "1"; without customMade, both keys are absent.
            if (SdkConfig2.customMade != null) {
                params.put("pas", SdkConfig2.customMade.getPersonalAdSwitch() != null ?
                        SdkConfig2.customMade.getPersonalAdSwitch() : "0");
                params.put("xas", SdkConfig2.customMade.getAdxAdSwitch() != null ?
                        SdkConfig2.customMade.getAdxAdSwitch() : "1");
            }
            params.put("wxav", SdkConfig2.getSwitch("wxav"));
            params.put("wxov", SdkConfig2.getSwitch("wxov"));
        } else {
            // Non-ik mode sends the type name and slot identifiers under different keys than ik
            // mode.
            params.put("y", adType.getTypeName());
            params.put("azd", adSlot.getCodeId());
            params.put("sdp", adSlot.isSupportDeepLink() ? Integer.valueOf(1) : "");
            params.put("apid", SdkConfig2.getAppId());
            params.put("svid", adSlot.getVideoId());
        }
        // Everything collected so far, plus extraParams, is serialized and encrypted with slotInfo
        // and 20 as arguments. The map is then cleared, so only "ee" and "ev" carry those values,
        // and the keys added below stay in plain text.
        if (isAdnMode) { // Encrypt the collected parameters into "ee"
            String dataForEncryption = ViewUtils.buildQuery(params, true);
            if (!WebViewUtils.isEmpty(extraParams)) {
                dataForEncryption += ("&" + extraParams);
            }
            params.clear();
            params.put("ee", ViewUtils.encrypt(dataForEncryption, slotInfo, 20));
            params.put("ev", 1);
        }
        // Index and type name are joined with no separator, so index 2 gives "2" followed by the
        // type name.
        params.put("ys", adIndex + adType.getTypeName());
        params.put("enc", 1);
        params.put("assd", "true");
        params.put("a", DeviceInfo.getInstance().getSdkId());
        params.put("ea", 1);
        params.put("o", adSlot.getSlotKey());
        params.put("rid", slotInfo);

        if (SimulatorDetector.getInstance().isSimulator()) {
            params.put("devm", 1);
        }
        if (!isIkMode) {
            params.put("ql", 1);
        }

        String url = "";
        // In adn mode extraParams already sit inside "ee", so they are appended raw only in the
        // other mode.
        if (isAdnMode) {
            url = NetworkConfig.getMixerUrl() + "?" + ViewUtils.buildQuery(params, true);
        } else {
            url = NetworkConfig.getMixerUrl() + "?"
                    + ViewUtils.buildQuery(params, true)
                    + (WebViewUtils.isEmpty(extraParams) ? "" : ("&" + extraParams));
        }
        return url;
    }

    /**
     * Parses a body handed in by another caller with preloaded false. ResponseParser therefore
     * skips the config updates, and the network error count is left unchanged.
     */
    void fetchAd(String response, @NonNull ResultListener.ResultInfo retryInfo) {
        doRequest(response, retryInfo, false);
    }

    @Override
    public void onSuccess(String response, @NonNull ResultListener.ResultInfo retryInfo) {
        // The network response counts as preloaded, which lets the parser apply server settings.
        // The shared error count is reset once doRequest returns, even after a parse failure.
        doRequest(response, retryInfo, true);
        NetworkConfig.resetErrorCount();
    }

    /**
     * Parse the mixer response, notify the callback and note tracking.
     *
     * @param response  mixer response body.
     * @param retryInfo result info of the http request.
     * @param preloaded true when called from the http callback; enables config updates from the response.
     */
    private void doRequest(String response, @NonNull ResultListener.ResultInfo retryInfo,
                           boolean preloaded) {
        // Every call gets a fresh response info with a new session id; the preloaded flag and type
        // are set before parsing because ResponseParser reads both.
        AdResponseInfo responseInfo = new AdResponseInfo(adSlot.getSlotKey(), slotInfo, ViewUtils.generateSessionId());
        responseInfo.setPreloaded(preloaded);
        responseInfo.setType(adType);
        if (AdType.SPLASH.equals(adType)) {
            // Cleared before the response is parsed, whatever the parse result turns out to be.
            AdPreferences.getInstance(AppContext.getContext()).putString("csalio", "");
        }
        String errorMessage = "";
        AdSlot2 adSlot2 = null;
        try {
            // Any exception, such as a body that is not JSON, is caught; its message goes to error
            // 2 and to the parse-error pingback.
            adSlot2 = ResponseParser.parseResponse(response, responseInfo);
        } catch (Exception e) {
            Logger.error("ssp_AdProvider", "onSuccess: ", e);
            errorMessage = e.getMessage();
        }
        // On a parse failure this returns before the inventory report at the end.
        if (adSlot2 == null) {
            notifyError(2, errorMessage);
            reportResult(PingbackEvent.MIXER_PARSE_ERROR, errorMessage,
                    retryInfo, null, responseInfo, response);
            return;
        }
        adSlot.setSei(responseInfo.getSei());
        // Outcome rules. A non-zero direct ad count means success, and an exception from
        // callback.onSuccess becomes onError(2) on the same callback. No variant summary and no
        // empty ads gives error 3 with "no_slot"; a non-empty summary gives error 4 with
        // "invalid_ad"; empty ads alone give error 5 with "no_ad". Only errors 4 and 5 also send
        // impressions.
        if (adSlot2.getDirectAdCount() != 0) {
            if (callback != null) {
                try {
                    callback.onSuccess(adSlot2);
                } catch (Exception e) {
                    callback.onError(2, e.getMessage());
                    Logger.error("ssp_AdProvider", "request Error: ", e);
                }
            }
            reportResult(PingbackEvent.MIXER_SUCCESS, "",
                    retryInfo, adSlot2, responseInfo, response);
        } else {
            String reason = adSlot2.getVariantSummary();
            if (TextUtils.isEmpty(reason) && adSlot2.getEmptyAds() == null) {
                // empty ad.
                notifyError(3, responseInfo.getRequestUrl());
                reportResult(PingbackEvent.MIXER_SUCCESS, "no_slot",
                        retryInfo, adSlot2, responseInfo, response);
            } else {
                if (!TextUtils.isEmpty(reason)) {
                    notifyError(4, reason);
                    reportResult(PingbackEvent.MIXER_SUCCESS, "invalid_ad",
                            retryInfo, adSlot2, responseInfo, response);
                } else {
                    notifyError(5, reason);
                    reportResult(PingbackEvent.MIXER_SUCCESS, "no_ad",
                            retryInfo, adSlot2, responseInfo, response);
                }
                TrackingManager.getInstance().sendImpressions(adSlot2);
            }
        }
        // Runs after every successfully parsed response, whichever branch was taken.
        PingbackManager.getInstance().reportInventory(responseInfo);
    }

    /**
     * Adds extras only for a parsed slot. Roll ads get counts, weights and durations, and "rqc" is
     * never below 1: an ad count of 0 sends rqc 1 and rpc 0.
     */
    private void reportResult(PingbackEvent event, String adId, ResultInfo resultInfo,
                              @Nullable AdSlot2 adSlot2, AdResponseInfo responseInfo,
                              String content) {
        HashMap<String, Object> pingbackParams = new HashMap<>();
        if (adSlot2 != null) {
            pingbackParams.put("ems", adSlot2.getVariantSummary());
            pingbackParams.put("rc", adSlot2.getDirectAdCount());

            if (AdType.ROLL.equals(adType)) {
                pingbackParams.put("rqc", adSlot2.getAdCount() > 0 ? adSlot2.getAdCount() : 1);
                pingbackParams.put("rpc", adSlot2.getAdCount());
                pingbackParams.put("rt", adSlot2.getDirectWeight());
                pingbackParams.put("rpd", adSlot2.getDuration());
                pingbackParams.put("rqd", adSlot.getAdDuration());
                pingbackParams.put("rd", adSlot2.getTotalDuration() / 1000);
                pingbackParams.put("rqt", adSlot2.getIdCount());
                pingbackParams.put("rpt", adSlot2.getSlotWeight());
            } else {
                pingbackParams.put("rqc", 1);
                pingbackParams.put("rpc", adSlot2.getAdCount());
            }
        }

        // Trace id is adnToken, which stays null when no token was requested; page id is empty
        // when there is no parsed slot.
        TrackingParams params = new TrackingParams.Builder()
                .setAdId(adId)
                .setAdType(adType)
                .setUserId(adSlot.getCodeId())
                .setExtras(pingbackParams)
                .setTraceId(adnToken)
                .setPageId(adSlot2 == null ? "" : adSlot2.getAdZoneId())
                .build();

        PingbackManager.getInstance().reportMixer(event, params, resultInfo, responseInfo);
        // Records the raw body, or a placeholder text for HTTP failures, under the response's
        // request id, which ResponseParser sets only when parsing happens.
        FeedbackReporter.getInstance().record(responseInfo.getRequestId(), content);
    }

    @Override
    public void onStatus(int responseCode, @NonNull ResultInfo resultInfo) {
        AdResponseInfo responseInfo = new AdResponseInfo(adSlot.getSlotKey(), slotInfo, ViewUtils.generateSessionId());
        if (-4 == responseCode) {
            notifyError(1, "http time out");
            reportResult(PingbackEvent.MIXER_TIMEOUT, "http_time_out_" + responseCode,
                    resultInfo, null, responseInfo, "http_time_out null");
        } else {
            notifyError(1, "http error");
            reportResult(PingbackEvent.MIXER_HTTP_ERROR, "http_error_" + responseCode,
                    resultInfo, null, responseInfo, "http_error null");
        }

        NetworkConfig.increaseErrorCount();
    }

    /**
     * Exceptions thrown by the callback are logged and not passed on.
     */
    private void notifyError(int errorCode, @NonNull String msg) {
        if (callback == null) {
            return;
        }
        try {
            callback.onError(errorCode, msg);
        } catch (Exception e) {
            Logger.error("ssp_AdProvider", "request Error: ", e);
        }
    }
}
