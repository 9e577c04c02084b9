/*
 * Holds one ad order from an ad response and answers the SDK's questions about it: media urls,
 * click handling, download settings, reward and impression timing, and tracking urls. The
 * constructor binds the order to its slot and reads the ad type from the slot's response.
 * parseOrder then fills the fields from the order JSON; parseOrderInternal is a lighter path that
 * reads only a time position and one impression tracker. Most getters expose fields that parsing
 * set. Named trackers build event urls on demand, and getAdTunnelData2 gathers several of them
 * into a JSON string that is cached once a build succeeds. Two bit sets guarded by the instance
 * lock let callers fire each pingback or tracking event once, and extras live in a concurrent map.
 */
package com.norvabex.sspsdk.ad.order;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.config.SimulatorDetector;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.AdDeliverType;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.ad.SdkConfig2;
import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.tracking.PingbackEvent;
import com.norvabex.sspsdk.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Class for SSPSDK's Ad order.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdOrder {
    /**
     * Ad order slot, it should not be null.
     */
    private AdSlot2 slot = null;

    /**
     * Ad delivery type.
     */
    private AdDeliverType deliverType = AdDeliverType.DELIVER_UNSUPPORTED;

    /**
     * Indicate the special way to process click-through.
     */
    private ActionType clickType = ActionType.UNKNOWN;

    /**
     * Ad type.
     */
    private AdType adType = AdType.UNKNOW;

    /**
     * Indicate whether this ad order is enabled, true by default.
     */
    private boolean enabled = true;

    /**
     * Indicate whether this ad order is a video ad.
     */
    private boolean isVideo = false;

    /**
     * The id of ad order.
     */
    private int orderId = 0;

    /**
     * A global order number in ad response.
     */
    private int order = 0;

    /**
     * Ad duration(ms).
     */
    private int duration = 0;

    /**
     * orderItemType.
     */
    private int orderItemType = 0;

    /**
     * The name of dsp.
     */
    private String dspName;

    /**
     * Impression delay.
     */
    private int impressionDelay = -1;
    /**
     * Skip time in ms. For reward ads parseOrder stores -1000 when skipTime is missing; for other
     * ads a missing or negative value becomes 5000.
     */
    private int skipTime = 0;
    /**
     * http 响应头
     */
    private Map<String, String> thirdHeaders;

    /**
     * Impression delay(ms) taken from the billing point "ap".
     */
    private int billingAp = 5000;

    /**
     * Impression delay(ms) taken from the billing point "cp", used once the sequence is positive.
     */
    private int billingCp = 0;

    /**
     * Download Guidance Window Display Duration.
     */
    private int guideShowDuration = 0;

    /**
     * The id of dsp.
     */
    private long dspId = 0;

    /**
     * The number of billable clicks.
     */
    private int billingClickTimes = 0;

    /**
     * The play progress.
     */
    private AtomicInteger playProgress = new AtomicInteger(0);

    /**
     * A counter increased by {@link #nextSequence()}.
     */
    private int sequence = 0;

    /**
     * Indicates how application switch works, default is 0.
     */
    private int needShowAppInfo = 0;

    /**
     * Indicates how download popup switch works, default is 0.
     */
    private int downloadShowDialog = 0;

    /**
     * Track the tracking state of {@link PingbackEvent}, use it as bit operation flag.
     * Access is synchronized.
     */
    private long statFlags = 0;

    /**
     * Tracking state of {@link TrackingEvent}
     */
    private long trackingFlags = 0;

    /**
     * How long ad video has been played.
     */
    private long playbackTime = 0;

    /**
     * Order item info
     */
    private String templateType = "";
    private String orderItemId;
    private String lpSdkUrl = "";
    /**
     * Appended verbatim after the slot zone and ad type in getSspInfo.
     */
    private String adPbCustomInfo = "";
    /**
     * JSON text of the response's adExtras object, or empty when there is none.
     */
    private String extrasJson = "";

    /**
     * The url of tracking.
     */
    private final Map<String, TrackingUrlProvider> trackers = new HashMap<>();
    /**
     * Set by the constructor, then replaced in parseOrder by the response's trackingTimeouts
     * array.
     */
    private int[] trackingTimeouts;
    /**
     * Primary media url chosen in parseOrder from the creative; it stays empty when no creative
     * key yields a url.
     */
    private String url = "";
    /**
     * Alternate video url, read only for the roll template; getPlayUrl prefers it when it is
     * non-empty.
     */
    private String gH265Url;

    /**
     * Creative JSON from the response. It can stay null, so readers go through getCreativeObject
     * or check for null first.
     */
    private JSONObject creativeObject = null;
    private JSONObject uiConfig;
    /**
     * Concurrent extras store. Null values are removed rather than stored, because
     * ConcurrentHashMap rejects nulls.
     */
    private final Map<ExtraKey, Object> extraValues = new ConcurrentHashMap<>();

    /**
     * Combined with firstDownloadType in getDownloadType to give the reported download type.
     */
    private int downloadToolType = 0;
    private int firstDownloadType = 0;
    private String appName = "";
    private String appIcon = "";
    /**
     * appInfo from adExtras; an empty object is stored as null, so hasAppInfo treats it as absent.
     */
    private JSONObject appInfo;
    /**
     * Set to no_url when parseOrder stops early because the order has no usable media url.
     */
    private String rejectReason = "";
    private String downloadPackageName;
    private String downloadDeepLink;
    private String creativeId;
    private String autoOpenUrl;
    private String creativeType;
    /**
     * Raw time position. parseOrder reads it from key timePosition and parseOrderInternal from key
     * w; getTimePositionKey strips its commas.
     */
    private String timePosition;

    private String exitDialogTitle = "";
    private String countDownTitle = "";
    String playerLink;
    private String rewardedCountDownTitle = "";
    /**
     * Sent as impression_id in the tunnel data of mini drama orders and copied into reportParams.
     */
    String impressionId;

    /**
     * Evaluated once when the order is constructed, so later changes to the global switch reach
     * this order only through setSdkEnabled.
     */
    private boolean sdkEnabled = !SdkConfig2.isSdkDisabled();
    private String adnCodeId;
    /**
     * The reward pop style, load times and times are read from the adConfigInfo JSON string; they
     * keep these defaults when that string is absent or fails to parse.
     */
    int rewardPopStyle = 0;
    int rewardLoadTimes = 0;
    /**
     * Defaults to 3 for INNERNATIVEREWARD ads and to 30 for all other ad types.
     */
    private int rewardTiming;
    /**
     * Defaults to 10, and a negative value from the response is also reset to 10.
     */
    private int rewardCount;
    int rewardTimes = 1;

    /**
     * Click-through url.
     */
    private String clickThroughUrl;

    /**
     * WebView download interceptor switch, default is 0.
     */
    int webViewDownloadInterceptor = 0;
    /**
     * Read with a default of 1; the value 2 switches which mediaType parseOrder assigns.
     */
    private int creativeOrientation;
    private int[] videoPlayerTimeOutConfig;
    /**
     * 1 or 2 marks a mini drama order; 1 reports albumId as album id, otherwise tvId.
     */
    private int miniDramaType = 0;
    /**
     * miniDramaType 1 sends albumId in the tunnel data, and type 2 sends tvId under the same key.
     */
    String albumId;
    String tvId;
    /**
     * Media type of the creative, set while parsing the creative url.
     */
    int mediaType = 0;
    int sourceType = 0;
    /**
     * Cache for getAdTunnelData2; it is set only after a successful build.
     */
    private String adTunnelData;

    /**
     * Defaults to -1 when the response has no lastClickPoint.
     */
    private int lastClickPoint;
    /**
     * After parseOrder it ends with ';' whenever it is non-empty.
     */
    private String trackingExtInfo = "";
    /**
     * Bid data returned by getBidData for every orderItemType except 7.
     */
    private String adm;
    /**
     * Map from event name to url, built from the response and looked up by getTransparentEventUrl.
     */
    private Map<String, Object> transparentEventUrls;
    int priIndustryId;
    private String adnTokenKey;
    private int feInrc;
    int verifyByServer;
    int verifyAdvanceTime;
    /**
     * Filled at the end of a full parseOrder with the item type, impression id, price and optional
     * cover and start urls.
     */
    private final Map<String, String> reportParams = new HashMap<>();
    private String price = "";
    /**
     * Long.MAX_VALUE until parseOrder reaches its validity step, so an order rejected earlier or
     * never parsed counts as not expired.
     */
    private long expireTime = Long.MAX_VALUE;
    private int fling = 0;

    /**
     * Binds the order to its slot; adType comes from the slot's response and stays UNKNOW when
     * that response is null. Construct the order before calling parseOrder, because parseOrder
     * picks its media keys by adType.
     */
    AdOrder(int orderId, @NonNull AdSlot2 slot, boolean enabled, int[] trackingTimeouts) {
        this.orderId = orderId;
        this.slot = slot;
        this.enabled = enabled;
        this.trackingTimeouts = trackingTimeouts;
        AdResponseInfo config = slot.getResponse();
        if (config != null) {
            this.adType = config.getType();
        }
    }

    /**
     * Seed source for the random helpers: appName, or creativeId when appName is empty. Because
     * String.hashCode and a seeded Random are deterministic, the same key always gives the same
     * offset, position and score.
     */
    private String getSeedKey() {
        return !TextUtils.isEmpty(appName) ? appName : creativeId;
    }

    /**
     * How to handle the click of the screen.
     */
    public ActionType getClickType() {
        return clickType;
    }

    /**
     * Returns how long ad video has been played(ms).
     */
    public synchronized long getPlaybackTime() {
        return playbackTime;
    }

    /**
     * Whether impression have been tracked.
     */
    public synchronized boolean isImpressionTracked() {
        // Tests the impression bit that setTrackingOnceFlag sets.
        return (trackingFlags & TrackingEvent.TRACKING_IMPRESSION.getValue()) != 0;
    }

    /**
     * Returns whether this ad order has not expired yet.
     */
    public boolean isNotExpired() {
        // Compares against wall-clock time; an expiry exactly equal to now still counts as valid.
        return (expireTime >= System.currentTimeMillis());
    }

    /**
     * Returns the ad click address.
     */
    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public boolean isSpecialOrderType() {
        // Orders of these item types may pass parseOrder without a media url, and they keep the
        // DEFAULT click type even without a click-through url.
        return orderItemType == 4 || orderItemType == 8 || orderItemType == 7 || orderItemType == 5;
    }

    /**
     * Returns the current sequence counter.
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * Whether sdk is enabled.
     *
     * @return by default the opposite of {@link SdkConfig2#isSdkDisabled()}.
     */
    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    /**
     * Count-down title.
     */
    @NonNull
    public String getCountDownTitle() {
        return countDownTitle;
    }

    /**
     * Get Button title, get title within creative as priority, otherwise use the default strings.
     */
    @NonNull
    public String getButtonTitle() {
        // Starts from the creative's buttonTitle; optString returns an empty string, not null,
        // when the key is absent.
        String buttonTitle = creativeObject != null
                ? creativeObject.optString("buttonTitle") : null;
        // Deep-link orders whose creative carries an apkName prefer dlButtonTitle, then a title
        // built by prefixing appName.
        if (creativeObject != null
                && ActionType.DEEPLINK.equals(clickType)
                && WebViewUtils.isNotEmpty(creativeObject.optString("apkName"))) {
            String dlButtonTitle = creativeObject.optString("dlButtonTitle");
            if (!TextUtils.isEmpty(dlButtonTitle)) {
                buttonTitle = dlButtonTitle;
            } else if (!TextUtils.isEmpty(appName)) {
                buttonTitle = "去" + appName;
            }
        }

        // When no title was found, the fallback text depends only on whether the click downloads
        // directly.
        if (WebViewUtils.isEmpty(buttonTitle)) {
            if (ActionType.DIRECT_DOWNLOAD.equals(clickType)) {
                buttonTitle = "立即下载";
            } else {
                buttonTitle = "了解详情";
            }
        }

        return buttonTitle;
    }

    /**
     * Whether it is a short episode ad.
     *
     * @return Short episode ad or not.
     */
    public boolean isMiniDramaOrder() {
        return this.miniDramaType == 1 || this.miniDramaType == 2;
    }

    /**
     * Returns the ad material address of the image class.
     */
    @NonNull
    public String getCoverUrl() {
        // Video orders return the creative's background image and image orders return url. isVideo
        // is set only inside parseOrder's non-null creative branch, so the dereference has an
        // object.
        return isVideo ? creativeObject.optString("background") : url;
    }

    /*
     * Whether it is a skippable front ad.
     */
    public boolean isSkippablePreRoll() {
        // Either the roll template or deliverType 6 in the response marks a skippable pre-roll.
        return "roll".equals(templateType) || AdDeliverType.DELIVER_SKIPPABLE_PRE_ROLL.equals(deliverType);
    }

    /**
     * Returns the id of ad creative, maybe it's null.
     */
    public String getCreativeId() {
        return creativeId;
    }

    /**
     * Whether the click type is default and the industry id is 3014.
     */
    public boolean isDefaultClickType() {
        return ActionType.DEFAULT.equals(clickType) && priIndustryId == 3014;
    }

    /**
     * Returns the creative info ad object, it will never be null.
     */
    @NonNull
    public JSONObject getCreativeObject() {
        // Returns a fresh empty object when none was parsed, so anything written to it is not
        // kept.
        return creativeObject != null ? creativeObject : new JSONObject();
    }

    public boolean isVideoWithUrl() {
        return isVideo && !TextUtils.isEmpty(url);
    }

    /**
     * Returns orientation of the creative.
     */
    public int getCreativeOrientation() {
        return creativeOrientation;
    }

    /**
     * Returns the ad material address.
     */
    @NonNull
    public String getUrl() {
        return url;
    }

    /**
     * Whether to show the ad application information.
     */
    public boolean hasAppInfo() {
        // Requires needShowAppInfo to be exactly 1 and appInfo to be non-empty, because parseOrder
        // nulls an empty appInfo.
        return needShowAppInfo == 1 && appInfo != null;
    }

    /**
     * Ad delivery type.
     */
    public AdDeliverType getDeliverType() {
        return deliverType;
    }

    /**
     * Whether to show download popup.
     */
    public boolean shouldShowDownloadDialog() {
        // Only the value 1 turns the download dialog on; every other value leaves it off.
        return downloadShowDialog == 1;
    }

    /**
     * The app downloading tool used by the system.
     */
    public int getDownloadToolType() {
        return downloadToolType;
    }

    /**
     * Returns the name of dsp.
     */
    public String getDspName() {
        return dspName;
    }

    /**
     * Returns the id of dsp.
     */
    public Long getDspId() {
        return dspId;
    }

    /**
     * Returns the ad duration(ms).
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Returns the order list kept by the slot.
     */
    public List<AdOrder> getSlotOrders() {
        // Returns the slot's emptyAds list itself, not a copy.
        return slot.emptyAds;
    }

    @NonNull
    public String getExitDialogTitle() {
        return exitDialogTitle;
    }

    /**
     * Returns custom report params.
     */
    public Map<String, String> getReportParams() {
        return reportParams;
    }

    /**
     * Returns download guide pop-up time when click it.
     */
    public int getGuideShowDuration() {
        return guideShowDuration;
    }

    /**
     * Returns the type of this ad order's media.
     */
    public int getMediaType() {
        return mediaType;
    }

    /**
     * Returns ad impression id.
     */
    public String getImpressionId() {
        return this.impressionId;
    }

    public int getFeInrc() {
        return feInrc;
    }

    @NonNull
    public String getRejectReason() {
        return rejectReason;
    }

    public int getLastClickPoint() {
        return lastClickPoint;
    }

    /**
     * Returns ad website embed url.
     */
    @NonNull
    public String getLpSdkUrl() {
        return this.lpSdkUrl;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Lighter parse that reads only the time position and registers a cupidTracking builder that
     * may emit only impressions. Its base parameters are the order JSON merged with baseParams, so
     * a duplicate key takes the value from baseParams.
     */
    void parseOrderInternal(@NonNull JSONObject obj, Map<String, Object> baseParams) {
        this.timePosition = obj.optString("w");

        UrlBuilder builder = new UrlBuilder();
        builder.allowedIds.add(TrackingEvent.TRACKING_IMPRESSION.getCode());
        ((HashMap) (builder.baseParams = ViewUtils.jsonToMap(obj))).putAll(baseParams);
        trackers.put("cupidTracking", builder);
    }

    /**
     * Returns creator id of this orderItem.
     */
    public String getOrderItemId() {
        return orderItemId;
    }

    /**
     * Sets the event's bit and reports whether it was clear before, so a caller can send each
     * pingback once until resetStatFlags. The bit index is event.code, and codes must stay within
     * 0 to 63 to get distinct bits.
     */
    public synchronized boolean setStatOnceFlag(PingbackEvent event) {
        long mask = 1L << event.code;
        boolean isFirstTime = ((statFlags & mask) == 0);
        statFlags |= mask;
        return isFirstTime;
    }

    public int getOrderItemType() {
        return orderItemType;
    }

    /**
     * Unlike setStatOnceFlag, this uses the event's value directly as the mask instead of shifting
     * by a code.
     */
    public synchronized boolean setTrackingOnceFlag(TrackingEvent event) {
        boolean isFirstTime = (trackingFlags & event.getValue()) == 0;
        trackingFlags |= (long) event.getValue();
        return isFirstTime;
    }

    public String getPlayerLink() {
        return playerLink;
    }

    /** The order opens its video inside the iQIYI player (a player link or the creative's flag). */
    public boolean isOpenInPlayer() {
        return !TextUtils.isEmpty(playerLink)
                || (creativeObject != null && creativeObject.optInt("openInPlayer") == 1);
    }

    /** The creative's web-click settings ("webClick"), null when it has none. */
    public JSONObject getWebClickConfig() {
        return creativeObject == null ? null : creativeObject.optJSONObject("webClick");
    }

    public boolean isWebClickEnabled() {
        JSONObject config = getWebClickConfig();
        // A webClick object without an enable key counts as enabled; a missing webClick object
        // counts as disabled.
        return config != null && config.optInt("enable", 1) == 1;
    }

    public String getTitle() {
        // Returns an empty string when there is no creative; optString also returns empty when the
        // key is absent.
        return creativeObject == null ? "" : creativeObject.optString("title");
    }

    public String getDescription() {
        return creativeObject == null ? "" : creativeObject.optString("description");
    }

    /**
     * Returns the id of ad order.
     */
    public int getOrderId() {
        return orderId;
    }

    public int getPlayProgress() {
        return playProgress.get();
    }

    @NonNull
    public String getUniqueKey() {
        // Joins the slot type, dsp id, order item id, creative id and template (creativeType when
        // templateType is empty) with '||'. For example slot type T, dsp 7, item a, creative b and
        // template roll give T||7||a||b||roll; a null field prints as null.
        return
                (slot.getType()) + "||"
                        + (dspId) + "||"
                        + (orderItemId) + "||"
                        + (creativeId) + "||"
                        + (WebViewUtils.isEmpty(templateType) ? creativeType : templateType);
    }

    public Map<ExtraKey, Object> getExtraParams() {
        return extraValues;
    }

    public String getSspInfo() {
        // For example zone Z with ad type value V and custom info x:1; gives
        // sspazId:Z;sspadt:V;x:1;.
        return "sspazId:" + slot.getAdZoneId() + ";sspadt:" + adType.getValue() + ";" + adPbCustomInfo;
    }

    /**
     * Returns the first download type when it is 6 and a package name exists,
     * otherwise the download tool type, raised by one when it is 1 or below.
     */
    public int getDownloadType() {
        if (firstDownloadType == 6 && WebViewUtils.isNotEmpty(downloadPackageName)) {
            return firstDownloadType;
        }
        // For example downloadToolType 0 gives 1, 1 gives 2, and 3 stays 3.
        return downloadToolType <= 1 ? downloadToolType + 1 : downloadToolType;
    }

    public @Nullable
    AdResponseInfo getAdConfig() {
        // Null-safe because slot is reached here without the non-null check that the other slot
        // getters skip.
        return slot != null ? slot.response : null;
    }

    public String getRenderType() {
        return getCreativeObject().optString("renderType");
    }

    /**
     * Returns the slot type followed by the time positions of this order and of the slot's orders.
     */
    @NonNull
    public String getTimePositionKey() {
        // Commas are removed from every position. For example slot type T, own position 1,2, and
        // slot orders at 1,2 and 3 give T:12:12|3.
        String prefix = slot.getType() + ":" + timePosition.replaceAll(",", "") + ":";
        ArrayList<String> positions = new ArrayList<>();
        List<AdOrder> orders = slot.ads;
        // With no slot orders the key ends right after the second colon.
        if (orders != null && !orders.isEmpty()) {
            for (AdOrder adOrder : orders) {
                positions.add(adOrder.timePosition.replaceAll(",", ""));
            }
        }
        return prefix + ViewUtils.join(positions, "|");
    }

    public int getRewardPopStyle() {
        return rewardPopStyle;
    }

    /**
     * Returns a json string tha constructed for adTunnel.
     * <pre>
     *  trackingExtInfo: String
     *  impression_id: String(miniDrama)
     *  album_id: String(miniDrama)
     *  conversion tracking: {}(miniDrama)
     *  downloadToolType: Number
     *  firstDownloadType: Number
     *  downloadPackageName: String
     *  downloadDeepLink: String
     *  extraJson: {}
     *  download, downloaded and installed tracking: {}
     * </pre>
     *
     * @return json string
     */
    @NonNull
    public String getAdTunnelData2() {
        // Returns the cached string once it is built; a failed build returns an empty string and
        // leaves the cache unset, so the next call tries again.
        if (!WebViewUtils.isEmpty(adTunnelData)) {
            return adTunnelData;
        }

        final JSONStringer stringer = new JSONStringer();
        try {
            stringer.object();

            // trackingExtInfo is included only when parsing left it non-empty.
            if (!TextUtils.isEmpty(trackingExtInfo)) {
                stringer.key("trackingExtInfo").value(trackingExtInfo);
            }

            // Mini drama orders send the impression and album ids plus conversion tracking; all
            // other orders send the download fields and download, downloaded and installed
            // tracking.
            if (isMiniDramaOrder()) {
                stringer.key("impression_id").value(impressionId);
                stringer.key("album_id").value(miniDramaType == 1 ? albumId : tvId);

                TrackingEvent conversionEvent = TrackingEvent.TRACKING_CONVERSION;
                stringer.key(conversionEvent.getName()).value(buildTrackingJson(conversionEvent));
            } else {
                stringer.key("downloadToolType").value(downloadToolType);
                stringer.key("firstDownloadType").value(firstDownloadType);
                stringer.key("downloadPackageName").value(downloadPackageName);
                stringer.key("downloadDeepLink").value(downloadDeepLink);

                // Nested object built by constructExtraJson, holding fe_inrc.
                stringer.key("extraJson").value(constructExtraJson());

                TrackingEvent downloadEvent = TrackingEvent.TRACKING_DOWNLOAD;
                stringer.key(downloadEvent.getName()).value(buildTrackingJson(downloadEvent));

                TrackingEvent downloadedEvent = TrackingEvent.TRACKING_DOWNLOADED;
                stringer.key(downloadedEvent.getName()).value(buildTrackingJson(downloadedEvent));

                TrackingEvent installEvent = TrackingEvent.TRACKING_INSTALLED;
                stringer.key(installEvent.getName()).value(buildTrackingJson(installEvent));
            }

            stringer.endObject();
            // Caches the result, so tracker urls are built only on the first successful call.
            adTunnelData = stringer.toString();
            return adTunnelData;
        } catch (Exception e) {
            Logger.error("iad_ad", "getAdTunnelData(): ", e);
            return "";
        }
    }

    /**
     * Stores fe_inrc as a string, so feInrc 3 becomes "3"; if put fails, the empty object is
     * returned after logging.
     */
    private JSONObject constructExtraJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("fe_inrc", String.valueOf(feInrc));
        } catch (JSONException e) {
            Logger.error("iad_ad", "constructExtraJson(): ", e);
        }
        return json;
    }

    public int getRewardTiming() {
        return rewardTiming;
    }

    /**
     * Returns type of this ad order.
     */
    public AdType getAdType() {
        return adType;
    }

    public String getRewardedCountDownTitle() {
        return rewardedCountDownTitle;
    }

    public String getAdnCodeId() {
        return adnCodeId;
    }

    /**
     * orderItemType 7 looks up a response-level token by adnTokenKey and returns an empty string
     * when there is no response; other types return the adm read from the order.
     */
    public String getBidData() {
        if (orderItemType == 7) {
            AdResponseInfo config = getAdConfig();
            return config != null ? config.getTokenFor(adnTokenKey) : "";
        }
        return adm;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public String getAlbumId() {
        return albumId;
    }

    /**
     * 广告位
     */
    public AdSlot2 getSlot() {
        return slot;
    }

    /**
     * 随机时间偏移
     */
    public int getRandomOffset() {
        // Integer-divides getRandomPosition by 100, then multiplies by a factor from 5 to 18 drawn
        // from a fresh Random with the same seed. For example a position of 50010 gives 500, and
        // the offset falls between 2500 and 9000.
        return getRandomPosition() / 100 * ((new Random(getSeedKey().hashCode())).nextInt(14) + 5);
    }

    public String getTemplateType() {
        return templateType;
    }

    @Nullable
    public JSONObject getAppInfo() {
        return appInfo;
    }

    public Map<String, String> getThirdHeaders() {
        return thirdHeaders;
    }

    /**
     * 随机生成起始位置
     */
    public int getRandomPosition() {
        // nextInt(999) yields 0 to 998, so the result runs from 10 to 9980010 in steps of 10000;
        // for example a draw of 5 gives 50010.
        return (new Random(getSeedKey().hashCode())).nextInt(999) * 10000 + 10;
    }

    /**
     * Returns timePosition of this ad order.
     */
    public String getTimePosition() {
        return timePosition;
    }

    /**
     * Returns the ad application icon.
     */
    @NonNull
    public String getDownloadPackageName() {
        return downloadPackageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    /**
     * Skippable pre-rolls add the guide window time, so duration 15000 with guide 3000 gives
     * 18000; other delivery types return duration alone.
     */
    public int getTotalDuration() {
        return deliverType == AdDeliverType.DELIVER_SKIPPABLE_PRE_ROLL
                ? duration + guideShowDuration : duration;
    }

    @NonNull
    public String getAppName() {
        return appName;
    }

    String getTrackingExtInfo() {
        return trackingExtInfo;
    }

    /**
     * 获取随机搜分
     */
    public float getRandomScore() {
        // nextInt(5) / 10 + 4.5 yields 4.5, 4.6, 4.7, 4.8 or 4.9, and the value is fixed for a
        // given seed key.
        return (new Random(getSeedKey().hashCode())).nextInt(5) / 10f + 4.5f;
    }

    public int[] getTrackingTimeouts() {
        return trackingTimeouts;
    }

    /**
     * 获取自动open的跳转地址
     */
    public String getAutoOpenUrl() {
        return autoOpenUrl;
    }

    public int getImpressionDelay() {
        // A delay from impressionTime wins when it is non-negative. Roll ads return
        // impressionDelay even when it is -1. Other ads without it use billingAp (default 5000)
        // until nextSequence first runs, and billingCp after that.
        return !AdType.ROLL.equals(adType) && impressionDelay < 0
                ? (sequence > 0 ? billingCp : billingAp) : impressionDelay;
    }

    /**
     * 激励广告请求次数
     */
    public int getRewardLoadTimes() {
        return rewardLoadTimes;
    }

    public String getTvId() {
        return tvId;
    }

    public int getRewardTimes() {
        return rewardTimes;
    }

    @Nullable
    public JSONObject getUiConfig() {
        return uiConfig;
    }

    @NonNull
    public String getPlayUrl() {
        // Prefers the alternate roll video url and otherwise falls back to the main media url.
        return !TextUtils.isEmpty(gH265Url)
                ? gH265Url : url;
    }

    public int getVerifyAdvanceTime() {
        return verifyAdvanceTime;
    }

    public int getBillingClickTimes() {
        return billingClickTimes;
    }

    public int getVerifyByServer() {
        return verifyByServer;
    }

    public int[] getVideoPlayerTimeOutConfig() {
        return videoPlayerTimeOutConfig;
    }

    public @Nullable
    ClickArea getClickArea() {
        Object clickArea = extraValues.get(ExtraKey.KEY_CLICK_AREA);
        // Returns null both when nothing is stored and when the stored extra is not a ClickArea.
        return clickArea == null ? null : clickArea instanceof ClickArea ? (ClickArea) clickArea : null;
    }

    public int getWebViewDownloadInterceptor() {
        return webViewDownloadInterceptor;
    }

    /**
     * 播放进度
     */
    public void setPlayProgress(int playProgress) {
        // Stored atomically, so getTrackingTimeoutsString can read it from another thread without
        // the instance lock.
        this.playProgress.set(playProgress);
    }

    /**
     * Reset ping flags(<b>statFlags</b>).
     */
    public synchronized void resetStatFlags() {
        statFlags = 0;
    }

    /**
     * Returns ad order extras, key-value pairs.
     */
    @NonNull
    public String getExtras() {
        return extrasJson;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setFeInrc(int feInrc) {
        this.feInrc = feInrc;
    }

    public Object getTransparentEventUrl(TrackingEvent event) {
        // Reads the field once into a local, so the null check and the lookup use the same map.
        Map<String, Object> eventUrls = this.transparentEventUrls;
        if (eventUrls != null) {
            return eventUrls.get(event.getName());
        }
        return null;
    }

    /**
     * Reads one order object from the response. The ad type set by the constructor chooses which
     * creative keys hold the media url. If no url is found and the item type is not special,
     * parsing stops with rejectReason no_url, and every later field keeps its default.
     */
    void parseOrder(@NonNull JSONObject obj) {
        order = obj.optInt("order");
        timePosition = obj.optString("timePosition");
        orderItemType = obj.optInt("orderItemType");
        int deliver = obj.optInt("deliverType", 0);
        // deliverType 2 maps to TRUEVIEW, 6 to SKIPPABLE_PRE_ROLL, and anything else, including a
        // missing value, to UNSUPPORTED.
        deliverType = deliver != 2
                ? deliver != 6 ? AdDeliverType.DELIVER_UNSUPPORTED
                : AdDeliverType.DELIVER_SKIPPABLE_PRE_ROLL
                : AdDeliverType.DELIVER_TRUEVIEW;
        creativeId = obj.optString("creativeId", "");
        templateType = obj.optString("templateType");
        creativeType = obj.optString("creativeType");
        orderItemId = obj.optString("orderItemId", "");
        creativeObject = obj.optJSONObject("creativeObject");
        // Seconds to ms, so 3 becomes 3000.
        guideShowDuration = obj.optInt("guideShowDuration", 0) * 1000;
        creativeOrientation = obj.optInt("creativeOrientation", 1);
        adnTokenKey = obj.optString("adnTokenKey");
        price = obj.optString("price", "");

        boolean hasUrl;
        if (creativeObject != null) {
            // videoSource 1 is passed to resolveVideoUrl for every video key resolved below.
            boolean fromVideoSource = creativeObject.optInt("videoSource") == 1;
            String mediaUrl;
            // Roll and reward ads get media only with the roll template. Other ad types branch on
            // the splash render type first and on templateType after that.
            if (!AdType.ROLL.equals(adType) && !AdType.REWARD.equals(adType)) {
                if (AdType.SPLASH.equals(adType)) {
                    // Splash ads choose between dynamicUrl for video and portraitUrl for images;
                    // any other render type leaves no url.
                    if (TextUtils.equals("video", getRenderType())) {
                        mediaUrl = ViewUtils.resolveVideoUrl(creativeObject.optString("dynamicUrl"), fromVideoSource);
                        isVideo = true;
                        mediaType = 3;
                    } else if (TextUtils.equals("image", getRenderType())) {
                        mediaUrl = creativeObject.optString("portraitUrl");
                        mediaType = 2;
                    } else {
                        mediaUrl = "";
                    }
                } else if ("mobile_flow_new".equals(templateType)) {
                    mediaUrl = creativeObject.optString("url");
                    // Orientation 2 gives mediaType 2, and any other orientation gives 0.
                    mediaType = creativeOrientation == 2 ? 2 : 0;
                } else if (!"roll".equals(templateType)) {
                    // common_pause picks its media by render type; html keeps the url but leaves
                    // mediaType at its default.
                    if ("common_pause".equals(templateType)) {
                        if (TextUtils.equals("image", getRenderType())) {
                            mediaUrl = creativeObject.optString("url");
                            mediaType = creativeOrientation == 2 ? 2 : 0;
                        } else if (TextUtils.equals("video", getRenderType())) {
                            mediaUrl = ViewUtils.resolveVideoUrl(creativeObject.optString("url"), fromVideoSource);
                            isVideo = true;
                            mediaType = creativeOrientation == 2 ? 3 : 1;
                        } else if (TextUtils.equals("html", getRenderType())) {
                            mediaUrl = creativeObject.optString("url");
                        } else {
                            mediaUrl = "";
                        }
                    } else if ("banner_pic".equals(templateType)) {
                        mediaUrl = creativeObject.optString("url");
                        mediaType = 5;
                    } else if ("mobile_focus".equals(templateType)) {
                        mediaUrl = creativeObject.optString("gPhoneUrl");
                    } else {
                        mediaUrl = "";
                    }
                } else {
                    // Roll template path for non-roll ad types: the m400Url video, plus gH265 as
                    // an alternate url for getPlayUrl.
                    mediaUrl = ViewUtils.resolveVideoUrl(creativeObject.optString("m400Url"), fromVideoSource);
                    gH265Url = ViewUtils.resolveVideoUrl(creativeObject.optString("gH265"), fromVideoSource);
                    isVideo = true;
                    mediaType = creativeOrientation == 2 ? 3 : 1;
                }
            } else if (!"roll".equals(templateType)) {
                mediaUrl = "";
            } else {
                mediaUrl = ViewUtils.resolveVideoUrl(creativeObject.optString("m400Url"), fromVideoSource);
                gH265Url = ViewUtils.resolveVideoUrl(creativeObject.optString("gH265"), fromVideoSource);
                isVideo = true;
                mediaType = creativeOrientation == 2 ? 3 : 1;
            }
            creativeObject.toString();
            // Only a non-empty url overwrites the field, so url keeps its empty default otherwise.
            if (!TextUtils.isEmpty(mediaUrl)) {
                url = mediaUrl;
                hasUrl = true;
            } else {
                hasUrl = false;
            }
        } else {
            hasUrl = false;
        }
        // Special item types continue without a url; all others stop here.
        if (!hasUrl && !isSpecialOrderType()) {
            rejectReason = "no_url";
            return;
        }

        adPbCustomInfo = obj.optString("adPbCustomInfo");
        lpSdkUrl = obj.optString("lpSdkUrl", "");
        downloadToolType = obj.optInt("downloadToolType", 0);
        firstDownloadType = obj.optInt("firstDownloadType", 0);
        downloadPackageName = obj.optString("downloadPackageName");
        downloadDeepLink = obj.optString("downloadDeepLink");
        billingClickTimes = obj.optInt("billingClickTimes");
        autoOpenUrl = obj.optString("autoOpenUrl");
        dspName = obj.optString("dspName");
        dspId = obj.optLong("dspId");
        adm = obj.optString("adm");
        adnCodeId = obj.optString("adnCodeId");
        obj.optInt("actionType");
        miniDramaType = obj.optInt("isMiniDrama", 0);
        // validTime is in seconds with a default of 600, so an order without it expires ten
        // minutes after parsing.
        expireTime = System.currentTimeMillis() + obj.optLong("validTime", 600L) * 1000L;
        transparentEventUrls = ViewUtils.jsonToMap(obj.optJSONObject("transparentEventUrls"));
        uiConfig = obj.optJSONObject("uiConfig");
        needShowAppInfo = obj.optInt("needShowAppInfo", 0);
        downloadShowDialog = obj.optInt("downloadShowDialog", 0);
        // The default depends on adType, which the constructor set from the slot's response.
        rewardTiming = obj.optInt("rewardTiming", adType == AdType.INNERNATIVEREWARD ? 3 : 30);
        rewardCount = obj.optInt("rewardCount", 10);
        if (rewardCount < 0) {
            rewardCount = 10;
        }
        exitDialogTitle = getCreativeObject().optString("exitDialogTitle", "");
        countDownTitle = getCreativeObject().optString("countDownTitle", "");
        rewardedCountDownTitle = getCreativeObject().optString("rewardedCountDownTitle", "");
        lastClickPoint = obj.optInt("lastClickPoint", -1);
        priIndustryId = obj.optInt("priIndustryId");
        albumId = obj.optString("albumId");
        tvId = obj.optString("tvId");
        playerLink = obj.optString("playerLink");
        videoPlayerTimeOutConfig = ViewUtils.toIntArray(obj.optJSONArray("videoPlayerTimeOutConfig"));
        trackingTimeouts = ViewUtils.toIntArray(obj.optJSONArray("trackingTimeouts"));
        webViewDownloadInterceptor = obj.optInt("mWebViewDownloadInterceptor", 0);
        impressionId = obj.optString("impressionId", "");
        verifyByServer = obj.optInt("verifyByServer", 0);
        verifyAdvanceTime = obj.optInt("verifyAdvanceTime", 2000);
        obj.optInt("rewardPlayingStyle", 0);
        obj.optInt("rewardCompleteStyle", 0);
        trackingExtInfo = obj.optString("trackingExtInfo", "");
        fling = obj.optInt("fling", 0);
        // Appends a trailing ';', so a:1 becomes a:1; while a value already ending in ';' is left
        // unchanged.
        if (!TextUtils.isEmpty(trackingExtInfo) && !trackingExtInfo.endsWith(";")) {
            trackingExtInfo = trackingExtInfo + ";";
        }
        obj.optJSONObject("adConfigInfo");

        // Copies each thirdHeader entry into a fresh map; when the key is absent thirdHeaders
        // becomes an empty map, not null.
        JSONObject headersJson = obj.optJSONObject("thirdHeader");
        HashMap<String, String> headers = new HashMap<>();
        if (headersJson != null) {
            Iterator<String> iterator = headersJson.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                String value = headersJson.optString(key);
                if (value != null) {
                    headers.put(key, value);
                }
            }
        }
        thirdHeaders = headers;

        // Falls back to account for the name and to portrait for the icon. appName then feeds
        // getSeedKey and getButtonTitle.
        appName = getCreativeObject().optString("appName");
        if (WebViewUtils.isEmpty(appName)) {
            appName = getCreativeObject().optString("account");
        }
        appIcon = getCreativeObject().optString("appIcon");
        if (WebViewUtils.isEmpty(appIcon)) {
            appIcon = getCreativeObject().optString("portrait");
        }

        // adConfigInfo is read as a string that holds JSON; a parse failure keeps the reward
        // defaults.
        String adConfigInfo = obj.optString("adConfigInfo", "");
        if (!TextUtils.isEmpty(adConfigInfo)) {
            try {
                JSONObject configJson = new JSONObject(adConfigInfo);
                rewardPopStyle = configJson.optInt("rewardPopStyle", 0);
                rewardLoadTimes = configJson.optInt("rewardLoadTimes", 0);
                rewardTimes = configJson.optInt("rewardTimes", 1);
            } catch (JSONException e) {
                e.toString();
            }
        }

        JSONObject adExtras = obj.optJSONObject("adExtras");
        if (adExtras != null) {
            appInfo = adExtras.optJSONObject("appInfo");
            // An empty appInfo is dropped, so hasAppInfo sees it as missing.
            if (appInfo != null && appInfo.length() == 0) {
                appInfo = null;
            }
            extrasJson = adExtras.toString();
        }

        clickThroughUrl = obj.optString("clickThroughUrl");
        // clickThroughType 0 or 1 maps to DEFAULT, 11 to DIRECT_DOWNLOAD, 14 to DEEPLINK, 67 to
        // REGISTRATION, and anything else to UNKNOWN; a missing value counts as 0.
        String clickThroughType = obj.optString("clickThroughType", "0");
        ActionType actionType;
        if (!"0".equals(clickThroughType) && !"1".equals(clickThroughType)) {
            if ("11".equals(clickThroughType)) {
                actionType = ActionType.DIRECT_DOWNLOAD;
            } else if ("14".equals(clickThroughType)) {
                actionType = ActionType.DEEPLINK;
            } else if ("67".equals(clickThroughType)) {
                actionType = ActionType.REGISTRATION;
            } else {
                actionType = ActionType.UNKNOWN;
            }
        } else {
            actionType = ActionType.DEFAULT;
        }
        clickType = actionType;
        // A DEFAULT click with no click-through url, no html render type and no special item type
        // is downgraded to UNKNOWN. optString never returns null here, so isEmpty is reached with
        // a string.
        if (ActionType.DEFAULT == actionType && !isSpecialOrderType() && clickThroughUrl.isEmpty()
                && !TextUtils.equals("html", getRenderType())) {
            clickType = ActionType.UNKNOWN;
        }

        // Order duration in seconds becomes ms, and a positive creative duration overrides it; for
        // example 15 with a creative value of 10 gives 10000.
        duration = obj.optInt("duration", 0) * 1000;
        if (creativeObject != null) {
            int creativeDuration = creativeObject.optInt("duration", -1);
            if (creativeDuration > 0) {
                duration = creativeDuration * 1000;
            }
        }
        // Reward ads keep a missing skipTime as -1000; other ads fall back to 5 seconds.
        if (AdType.REWARD.equals(adType)) {
            skipTime = obj.optInt("skipTime", -1) * 1000;
        } else {
            int skipSeconds = obj.optInt("skipTime", 5);
            skipTime = (skipSeconds < 0 ? 5 : skipSeconds) * 1000;
        }

        // impressionTime is either seconds or a percentage of the duration
        String impressionTime = obj.optString("impressionTime");
        // For example "3" gives 3000 and "50%" with duration 15000 gives 7500. Negative or
        // unparsable text leaves -1, and billingPoint is then not read. The duration must already
        // be set above for the percentage form to work.
        if (!WebViewUtils.isEmpty(impressionTime)) {
            try {
                if (!impressionTime.contains("%")) {
                    int seconds = Integer.parseInt(impressionTime);
                    if (seconds >= 0) {
                        impressionDelay = seconds * 1000;
                    }
                } else {
                    int percent = Integer.parseInt(impressionTime.replace("%", ""));
                    if (percent >= 0) {
                        impressionDelay = duration * percent / 100;
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            JSONObject billingPoint = obj.optJSONObject("billingPoint");
            if (billingPoint != null) {
                // ap and cp are seconds, so ap 5 becomes 5000; getImpressionDelay chooses between
                // them by sequence.
                billingAp = billingPoint.optInt("ap", 5) * 1000;
                billingCp = billingPoint.optInt("cp", 0) * 1000;
            }
        }

        // The third-party tracker is always registered. Entries from the response's tracking
        // object replace any cupidTracking set by parseOrderInternal and are added only when their
        // parse returns a builder.
        trackers.put("thirdParty", new TrackingUrls(obj));
        JSONObject iqiyiTracking = obj.optJSONObject("iqiyiTracking");
        if (iqiyiTracking != null) {
            UrlBuilder cupidTracker = TrackingUrlUtils.parseTrackingEntry("cupidTracking", iqiyiTracking);
            if (cupidTracker != null) {
                trackers.put("cupidTracking", cupidTracker);
            }
            UrlBuilder adxTracker = TrackingUrlUtils.parseTrackingEntry("adxTracking", iqiyiTracking);
            if (adxTracker != null) {
                trackers.put("adxTracking", adxTracker);
            }
            UrlBuilder qilinTracker = TrackingUrlUtils.parseTrackingEntry("qilinTracking", iqiyiTracking);
            if (qilinTracker != null) {
                trackers.put("qilinTracking", qilinTracker);
            }
        }

        // Written last, so the cover url and start url reflect the values parsed above.
        reportParams.put("orderItemType", "" + orderItemType);
        reportParams.put("impressionId", impressionId);
        String coverUrl = getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            reportParams.put("coverUrl", coverUrl);
        }
        Object startUrl = getTransparentEventUrl(TrackingEvent.TRACKING_START);
        if (startUrl != null) {
            reportParams.put("startUrl", String.valueOf(startUrl));
        }
        reportParams.put("price", price);
        // Reward orders also record the verify mode, reward count, ssp info, event urls and media
        // url with FeedbackReporter under this order id.
        if (adType == AdType.REWARD) {
            FeedbackReporter.getInstance()
                    .record(orderId, "verify:", verifyByServer, "count:", rewardTimes, getSspInfo(),
                            obj.optJSONObject("transparentEventUrls"), url);
        }
    }

    /**
     * Fills duration only when parsing left it at zero or below, so a response value always wins.
     */
    public void setDurationIfUnset(int duration) {
        if (this.duration <= 0) {
            this.duration = duration;
        }
    }

    /**
     * Pre-increments, so the first call returns 1 and switches getImpressionDelay from billingAp
     * to billingCp.
     */
    public int nextSequence() {
        return ++sequence;
    }

    /**
     * Builds extra stat info for the event: the click area for clicks,
     * the play progress for play duration, and a device mark if detected.
     *
     * @param event to corresponded stat.
     * @return extra stat info string.
     */
    @NonNull
    public String getTrackingTimeoutsString(PingbackEvent event) {
        StringBuilder timeouts = new StringBuilder();
        if (PingbackEvent.ST_CLICK.equals(event)) {
            ClickArea clickArea = getClickArea();
            if (clickArea != null) {
                timeouts.append("cla:").append(clickArea.getValue()).append(";");
            }
        } else if (PingbackEvent.ST_VIDEO_PLAY_DURATION.equals(event)) {
            // Appends the AtomicInteger's current value through its toString, so progress 42 gives
            // pg:42;.
            timeouts.append("pg:").append(playProgress).append(";");
        }

        // The device mark is added for every event type, so a non-click event on a simulator gives
        // just devm:1;.
        if (SimulatorDetector.getInstance().isSimulator()) {
            timeouts.append("devm:1;");
        }

        return timeouts.toString();
    }

    @NonNull
    public String getExtraValue(ExtraKey extraKey) {
        Object value = extraValues.get(extraKey);
        // A missing key yields an empty string; any other value goes through String.valueOf.
        return value != null ? String.valueOf(value) : "";
    }

    /**
     * Null keys are skipped and null values delete their key, because the backing map accepts
     * neither.
     */
    public void putAllExtras(@NonNull Map<ExtraKey, Object> extras) {
        for (Map.Entry<ExtraKey, Object> entry : extras.entrySet()) {
            ExtraKey key = entry.getKey();
            Object value = entry.getValue();
            if (key != null) {
                if (value != null) {
                    extraValues.put(key, value);
                } else {
                    extraValues.remove(key);
                }
            }
        }
    }

    /**
     * A null value removes the key instead of being stored.
     */
    public void putExtra(ExtraKey key, Object value) {
        if (value != null) {
            extraValues.put(key, value);
        } else {
            extraValues.remove(key);
        }
    }

    public synchronized void setPlaybackTime(long ct) {
        playbackTime = ct;
    }

    public boolean isFling() {
        return fling == 1;
    }

    /**
     * Collects, for each tracker name, the urls that tracker builds for the event as a JSON array.
     * Trackers that produce none are left out, so an order without urls yields {}.
     */
    @NonNull
    private JSONObject buildTrackingJson(TrackingEvent trackingEvent) throws Exception {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, TrackingUrlProvider> entry : trackers.entrySet()) {
            TrackingUrlProvider tracker = entry.getValue();
            if (tracker == null) continue;
            List<String> urls = tracker.buildEtiUrls(trackingEvent, this);
            if (urls != null && !urls.isEmpty()) {
                object.putOpt(entry.getKey(), ViewUtils.toJsonArray(urls));
            }
        }
        return object;
    }

    /**
     * Returns null for an unknown tracker name; otherwise it returns whatever that provider builds
     * for the event.
     */
    public List<String> getTrackingUrls(String tracker, TrackingEvent eventId) {
        TrackingUrlProvider provider = trackers.get(tracker);
        return provider != null ? provider.buildUrls(eventId, this) : null;
    }

    public void setSdkEnabled(boolean sdkEnabled) {
        this.sdkEnabled = sdkEnabled;
    }

    public int getExtraFlag() {
        return 0;
    }

}
