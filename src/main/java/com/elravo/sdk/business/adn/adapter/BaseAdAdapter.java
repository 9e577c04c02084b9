/*
 * Wraps one loaded ad product and its AdTask so the SDK can drive show, click, close, video and
 * bidding events the same way for every ad format. The constructor writes an ad key into the
 * product under key 110 and creates a random trace id. Subclasses supply the ad type, destroy and
 * their format-specific show or render calls. Each lifecycle callback first notifies the optional
 * interaction listener and then reports stats through SessionStatsUtils and WaStatsHelper. Calls
 * that need the product's AdnController do nothing, return -1 or return false when it is absent.
 */
package com.elravo.sdk.business.adn.adapter;

import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.HashUtil;
import com.elravo.api.IAdInteractionListener;
import com.elravo.api.IDownloadConfirmListener;
import com.elravo.api.IFetchDownloadApkInfoCallback;
import com.elravo.api.ISdkExTouchAreaService;
import com.elravo.api.NegativeFeedBackInfo;
import com.elravo.api.delegate.IVideoLifeCallback;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.detective.DetectiveHub;
import com.elravo.sdk.business.detective.DetectiveRecord;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.constant.AdClickInfo;
import com.elravo.sdk.constant.AdConstants;
import com.elravo.sdk.service.AdServiceHolder;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.stats.session.SessionStatsUtils;
import com.elravo.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseAdAdapter {

    /**
     * adnId -> 缓存时长配置key
     */
    @NonNull
    private static final SparseArray<String> cacheDurations = new SparseArray<String>() {
        {
            put(10000, "cache_dur_vungle");
            put(10001, "cache_dur_starapp");
            put(10002, "cache_dur_ironsource");
            put(10003, "cache_dur_adcolony");
            put(10004, "cache_dur_applovin");
            put(10005, "cache_dur_tapjoy");
            put(10006, "cache_dur_admob");
            put(10007, "cache_dur_fb");
            put(10008, "cache_dur_union");
            put(10009, "cache_dur_union_high");
            put(10010, "cache_dur_unity");
            put(2, "cache_dur_pangolin");
            put(3, "cache_dur_tencent");
            put(5, "cache_dur_px");
            put(1, "cache_dur_huichuan");
            put(6, "cache_dur_kaijia");
            put(7, "cache_dur_baidu");
            put(20, "cache_dur_leyou");
            put(8, "cache_dur_ks");
            put(11, "cache_dur_jd");
            put(9, "cache_dur_alimama");
            put(21, "cache_dur_alimama_uc");
            put(10, "cache_dur_huawei");
            put(17, "cache_dur_yky");
            put(12, "cache_dur_adm_bus");
            put(13, "cache_dur_adm_market");
            put(14, "cache_dur_hc_brand");
            put(15, "cache_dur_hc_default");
        }
    };

    /**
     * Shared with the controller and the stats helpers; the constructor writes key 110 into it,
     * and winning bid results write key 1078.
     */
    @NonNull
    protected AdnProduct adData;

    /**
     * 当前Ad关联的广告任务
     */
    @NonNull
    protected AdTask mAdTask;

    /**
     * Taken from the task's ad context during construction; SplashAdapter null-checks it before
     * use.
     */
    protected ServerConfig mConfig;

    /**
     * Set to true by every setShowSource call; showSource stays -1 until the first call and keeps
     * only that first source.
     */
    protected boolean shown;
    protected int showSource = -1;

    /**
     * Both stay -1 until setClickInfo is called; NativeAdapter treats action 600 as a CTA click.
     */
    protected int clickAction = -1;
    protected int clickChannel = -1;
    /**
     * Wall-clock milliseconds written by recordContainerAct, recordClickTime and recordUpTime, 0
     * until recorded; reportClick derives its timing fields from them.
     */
    protected long containerActTime;
    protected long clickTime;
    protected long upTime;

    /**
     * 负反馈数据
     */
    protected NegativeFeedBackInfo negativeFeedBackInfo;

    /**
     * "A-" followed by a random UUID, so it is unique per adapter instance, not per ad.
     */
    @NonNull
    protected String traceId;

    /**
     * When set, getSessionId uses this task instead of mAdTask.
     */
    @Nullable
    protected AdTask sessionTask;

    /**
     * 广告视频生命周期监听
     */
    @Nullable
    protected IVideoLifeCallback mVideoLifeCallback;

    @Nullable
    protected IAdInteractionListener interactionListener;

    /**
     * mAdTask must be assigned before mConfig, because the config is read through the task's ad
     * context.
     */
    protected BaseAdAdapter(@NonNull AdnProduct adData, @NonNull AdTask adTask) {
        this.adData = adData;
        this.mAdTask = adTask;
        this.mConfig = mAdTask.getAdContext().getServerConfig();
        this.adData.put(110, buildAdKey(adData));
        this.traceId = "A-" + (UUID.randomUUID());
    }

    /**
     * Returns the creative id when it is non-empty. Otherwise it returns the MD5 of the escaped
     * title, the escaped description and the cover URL joined together, with "-" for each missing
     * part. Two ads without creative ids therefore get the same key only when all three parts
     * match.
     */
    private String buildAdKey(AdnProduct adData) {
        String creativeId = adData.getCreativeId();
        if (StringUtil.isNotEmpty(creativeId)) {
            return creativeId;
        }
        return HashUtil.getMD5(StringUtil.transferredWaString(adData.getTitle() == null ? "-" : adData.getTitle()) + StringUtil.transferredWaString(adData.getDescription() == null ? "-" : adData.getDescription()) + (adData.getCover() != null ? adData.getCover().getUrl() : "-"));
    }

    @AdConstants.AdTypeAnnotation
    public abstract int getAdType();


    /**
     * Only the first source is kept: setShowSource(2) followed by setShowSource(5) leaves
     * showSource at 2, with shown set to true.
     */
    public void setShowSource(int source) {
        shown = true;
        if (this.showSource == -1) {
            this.showSource = source;
        }
    }

    public boolean isShown() {
        return shown;
    }

    public int getShowSource() {
        return showSource;
    }

    @NonNull
    public String getTraceId() {
        return traceId;
    }

    @NonNull
    public AdTask getAdTask() {
        return this.mAdTask;
    }

    /**
     * 获取广告APK下载信息
     */
    public void fetchDownloadApkInfo(@NonNull IFetchDownloadApkInfoCallback callback) {
        // Without a controller the callback is never invoked.
        AdnController adnAdapter = getAdData().getAdnAdapter();
        if (adnAdapter != null) {
            adnAdapter.fetchDownloadApkInfo(this, callback);
        }
    }

    /**
     * 获取缓存时长
     *
     * @return 缓存时长<ms>
     */
    public final long getCacheDuration() {
        // Milliseconds, read from the product's valid time.
        return getAdData().getAdValidTime();
    }

    public boolean isCacheExpired() {
        // Expiry needs the elapsed time to strictly exceed the duration. With a timestamp of 1000
        // and a duration of 3600000, at now = 3601000 the elapsed time equals the duration, so the
        // ad is not yet expired; one millisecond later it is.
        return System.currentTimeMillis() - getAdData().getCacheTimestamp() > getCacheDuration();
    }

    public void setSessionTask(@NonNull AdTask sessionTask) {
        this.sessionTask = sessionTask;
    }

    public int getAdSourceType() {
        return adData.getAdSourceType();
    }

    public boolean isAdTaskValid() {
        return getAdTask().isValid();
    }

    public String getAdSubType() {
        return adData.getAdSubType();
    }

    @NonNull
    public AdnInfo getAdnInfo() {
        return adData.getAdnInfo();
    }

    public int getApkDownloadStatus() {
        AdnController adnAdapter = getAdData().getAdnAdapter();
        if (adnAdapter != null) {
            return adnAdapter.getApkDownloadStatus(this);
        }
        // -1 signals that no controller is available to ask.
        return -1;
    }

    /**
     * 获取负反馈数据
     */
    public NegativeFeedBackInfo getNegativeFeedBackInfo() {
        return negativeFeedBackInfo;
    }

    public double getPrice() {
        return getAdData().getPrice();
    }

    /**
     * 获取广告请求session id
     */
    public String getSessionId() {
        // Copies the field into a local so it is read only once before the fallback check.
        AdTask sessionTask = this.sessionTask;
        if (sessionTask == null) {
            sessionTask = mAdTask;
        }
        return sessionTask.getSessionId();
    }

    public boolean isVideo2() {
        return getAdData().isVideo();
    }

    public final void setClickInfo(int action, int channel) {
        clickAction = action;
        clickChannel = channel;

    }

    public boolean isReadyForShow() {
        AdnController adnAdapter = getAdData().getAdnAdapter();
        // False when the product has no controller.
        return adnAdapter != null && adnAdapter.isReadyForShow(this);
    }

    /**
     * Reports ad_show and adds detective record 6 for this adn. When the product's replace-show
     * flag is set, it calls onShown at once, so any subclass override of onShown, such as the
     * splash timer, also runs from here.
     */
    @CallSuper
    public void onShowStart() {
        reportShowEvent(this);
        DetectiveRecord record = new DetectiveRecord(6, getAdnInfo());
        DetectiveHub.getInstance().addRecord(record);

        if (adData.isReplaceAdShowFromSdk()) {
            onShown();
        }
    }

    /**
     * Nothing guards against repeats: each call reports ad_show_adn again and notifies the
     * listener again.
     */
    @CallSuper
    public void onShown() {
        reportShow(this);
        IAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onAdShown();
        }
    }

    public boolean isBidding() {
        return adData.isCoverSingle();
    }

    public int getBidType() {
        return getAdData().getVideoRate();
    }

    /**
     * Passes null click info, so the click report leaves out ad_clk_action and ad_clk_channel.
     */
    public void onClick() {
        onClickWithInfo(null);
    }

    /**
     * The listener is notified before the stats are reported.
     */
    public void onClickWithInfo(AdClickInfo adClickInfo) {
        IAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onAdClicked();
        }
        reportClick(adClickInfo);
    }

    public void onClosed() {
        IAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onAdClosed();
        }
        reportClose(this);
    }

    /**
     * Codes 1, 4, 8 and 9 map to named video events, and 2 reports nothing. Any other code is
     * reported as "event_other" with the code itself as the phase; for example, event 11 gives
     * "event_other"/"11". The value obj is only resolved through resolveEventValue when a listener
     * exists, and the resolved value is the one passed to WaStatsHelper.
     */
    public void onAdEvent(int event, @Nullable Object obj) {
        String adVideoEventStr = "";
        String eventPhase = "";

        if (interactionListener != null) {
            obj = resolveEventValue(event, obj);
            interactionListener.onAdEvent(event, obj);
        }

        if (event == 1) {
            adVideoEventStr = "video_start";
            eventPhase = "phase_video_start";
        } else if (event == 4) {
            adVideoEventStr = "video_end";
            eventPhase = "phase_video_end";
        } else if (event == 8) {
            adVideoEventStr = "video_pause";
            eventPhase = "phase_video_pause";
        } else if (event == 9) {
            adVideoEventStr = "video_resume";
            eventPhase = "phase_video_resume";
        } else if (event == 2) {
            // do nothing
        } else {
            adVideoEventStr = "event_other";
            eventPhase = String.valueOf(event);
        }

        // Both strings are non-empty for every code except 2.
        if (StringUtil.isNotEmpty(adVideoEventStr) && StringUtil.isNotEmpty(eventPhase)) {
            SessionStatsUtils.reportAdnAdapterEvent(mAdTask, this, adVideoEventStr, eventPhase);
            WaStatsHelper.reportVideoAdEvent(mAdTask, this, event, obj);
        }
    }

    /**
     * A non-null obj is passed through unchanged. For a null obj on events 1, 3 or 4, it returns
     * the slot's "noah_reward_lasso" int, defaulting to 0. In every other case it stays null.
     */
    @Nullable
    private Object resolveEventValue(int event, @Nullable Object obj) {
        if (obj != null) {
            return obj;
        }
        if (event == 3 || event == 1
                || event == 4) {
            return mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "noah_reward_lasso", 0);
        }
        return obj;
    }

    public void onDownloadStatusChanged(int currentStatus) {
        IAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onDownloadStatusChanged(currentStatus);
        }
    }

    /**
     * Subclasses release their underlying network object here.
     */
    public abstract void destroy();

    /** The ADN dropped the ad: it can't be shown any more. */
    public boolean isDestroyed() {
        return adData.isAdLost();
    }

    @NonNull
    public final AdnProduct getAdData() {
        return adData;
    }

    /** Marks the ad as served from the insurance cache (its product's bid-ad flag, read by getCacheSource). */
    public final void markFromInsuranceCache() {
        adData.put(AdnProduct.KEY_BID_AD, 1);
    }

    public final void recordContainerAct() {
        this.containerActTime = System.currentTimeMillis();
    }

    public final void recordClickTime() {
        this.clickTime = System.currentTimeMillis();
    }

    public final void recordUpTime() {
        this.upTime = System.currentTimeMillis();
    }

    public final int getClickAction() {
        return this.clickAction;
    }

    public final int getClickChannel() {
        return this.clickChannel;
    }

    @Nullable
    public IVideoLifeCallback getVideoLifeCallback() {
        return mVideoLifeCallback;
    }

    /**
     * A positive cache time on the adn is returned as-is. Otherwise, an id missing from the table
     * yields 3600000 ms. A listed id reads a minutes value for its slot, defaulting to 60, and
     * converts it to milliseconds: a config of 30 gives 1800000, no config gives 3600000, and a
     * config of 0 gives 0.
     */
    public static long resolveCacheDuration(ServerConfig config, AdnInfo adnInfo) {
        // 优先使用adn自带的缓存时长
        long cacheDuration = adnInfo.getCacheTime();
        if (cacheDuration > 0) {
            return cacheDuration;
        }
        String cacheKey = cacheDurations.get(adnInfo.getAdnId(), "");
        if (StringUtil.isEmpty(cacheKey)) {
            return 3600000L;
        }
        long duration = config.getLongForSlot(adnInfo.getSlotKey(), adnInfo.getAdnId(), cacheKey, 60L);
        // 1000 * 60: minute to millisecond
        return duration * 1000 * 60;
    }

    /**
     * Each of the two services is optional and is refreshed only when present.
     */
    public void updateServices() {
        ISdkExTouchAreaService exTouchAreaService = adData.getExTouchAreaService();
        if (exTouchAreaService != null) {
            exTouchAreaService.updateService();
        }
        AdServiceHolder sdkServiceHolder = adData.getSdkService();
        if (sdkServiceHolder != null) {
            sdkServiceHolder.updateService();
        }
    }

    /**
     * Reports a lost bid with result "0", the winning price and the reason; unlike a win, it
     * writes nothing into adData.
     */
    public void sendLossNotification(int winPrice, int reason) {
        Map<String, String> otherParams = new HashMap<>();
        otherParams.put("result", "0");
        otherParams.put("outer_price", String.valueOf(winPrice));
        otherParams.put("reason", String.valueOf(reason));
        WaStatsHelper.reportAdShow(mAdTask, "ad_bid_result_outer", this, otherParams);
    }

    /**
     * On a win it stores the price under key 1078 and sets result "1"; on a loss it sets result
     * "0" plus the reason. outer_price is always set. extraInfo is merged last, so its entries
     * overwrite result, reason or outer_price if they share a key.
     */
    public void sendNotification(boolean isWin, int price, int reason, Map<String, String> extraInfo) {
        Map<String, String> otherParams = new HashMap<>();
        if (isWin) {
            // 将价格存储至 adData 中
            getAdData().put(1078, price);
            otherParams.put("result", "1");
        } else {
            otherParams.put("result", "0");
            otherParams.put("reason", String.valueOf(reason));
        }
        otherParams.put("outer_price", String.valueOf(price));

        if (extraInfo != null && !extraInfo.isEmpty()) {
            otherParams.putAll(extraInfo);
        }
        WaStatsHelper.reportAdShow(mAdTask, "ad_bid_result_outer", this, otherParams);
    }

    /**
     * Sends the same event as sendNotification with isWin true and no extra info.
     */
    public void sendWinNotification(int winPrice) {
        // 将价格存储至 adData 中
        getAdData().put(1078, winPrice);
        Map<String, String> otherParams = new HashMap<>();
        otherParams.put("result", "1");
        otherParams.put("outer_price", String.valueOf(winPrice));
        WaStatsHelper.reportAdShow(mAdTask, "ad_bid_result_outer", this, otherParams);
    }

    private void reportShowEvent(@NonNull BaseAdAdapter baseAdAdapter) {
        WaStatsHelper.reportAdShow(mAdTask, "ad_show", baseAdAdapter, null);
    }

    private void reportShow(@NonNull BaseAdAdapter baseAdAdapter) {
        //上报渠道show事件
        SessionStatsUtils.reportAdapterEvent(mAdTask, "ad_show", "phase_ad_show", baseAdAdapter);
        WaStatsHelper.reportAdShow(mAdTask, "ad_show_adn", baseAdAdapter, null);
    }

    private void reportClick(AdClickInfo adClickInfo) {
        //上报渠道click事件
        SessionStatsUtils.reportAdapterEvent(mAdTask, "ad_click", "phase_ad_click", this);
        Map<String, String> clickPosMap = new HashMap<>();
        if (adClickInfo != null) {
            clickPosMap.put("ad_clk_action", String.valueOf(adClickInfo.getValue()));
            clickPosMap.put("ad_clk_channel", String.valueOf(adClickInfo.getChannel()));
        }
        // Set to "1" only when a container action was recorded and the click came strictly after
        // it; a zero containerActTime gives "0".
        clickPosMap.put("has_container_act_up", containerActTime > 0 && clickTime - containerActTime > 0 ? "1" : "0");
        // For example, a click at 1000 and an up at 1080 give "80". If neither was recorded the
        // value is "0", and if only the click was recorded the value is negative.
        clickPosMap.put("up_and_clk_interval", String.valueOf(upTime - clickTime));
        WaStatsHelper.reportAdShow(mAdTask, "ad_click", this, clickPosMap);
    }

    private void reportClose(@NonNull BaseAdAdapter baseAdAdapter) {
        WaStatsHelper.reportAdShow(mAdTask, "ad_close", baseAdAdapter, null);
    }

    /**
     * Most callbacks copy this field into a local before the null check; onAdEvent reads the field
     * directly.
     */
    public void setInteractionListener(@Nullable IAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * 设置下载二次确认监听
     *
     * @param downloadConfirmListener 下载确认监听
     */
    public void setDownloadConfirmListener(@NonNull IDownloadConfirmListener downloadConfirmListener) {
        // Ignored silently when the product has no controller.
        AdnController adnAdapter = getAdData().getAdnAdapter();
        if (adnAdapter != null) {
            adnAdapter.setDownloadConfirmListener(this, downloadConfirmListener);
        }
    }

    public void setNegativeFeedBackInfo(@NonNull NegativeFeedBackInfo infoList) {
        this.negativeFeedBackInfo = infoList;
    }

    /**
     * Callers overriding this must call super; NativeAdapter does so and then also forwards the
     * callback to its interaction.
     */
    @CallSuper
    public void setVideoLifeCallback(@Nullable IVideoLifeCallback lifeCallback) {
        this.mVideoLifeCallback = lifeCallback;
    }

}
