package com.norvabex.sspsdk.tracking;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.download.AdRecordStore;
import com.norvabex.sspsdk.download.DownloadRequest;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.e.install.InstallSwitch;
import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.scheduler.ThreadPools;

import java.util.List;
import java.util.Map;

/**
 * Dispatches ad events to the tracking, stat and feedback reporters.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdEventDispatcher {

    /**
     * Singleton instance.
     */
    private static volatile AdEventDispatcher instance;

    /**
     * Get singleton instance.
     */
    public static AdEventDispatcher getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (AdEventDispatcher.class) {
            if (instance == null) {
                instance = new AdEventDispatcher();
            }
        }
        return instance;
    }

    private AdEventDispatcher() {
        //no instance.
    }

    private void reportImpression(@NonNull final AdOrder order) {
        if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_IMPRESSION)) {
            order.getExtraValue(ExtraKey.KEY_AD_VIEW_RECT);
            order.getExtraValue(ExtraKey.KEY_TOKEN_VIEW_COORDINATE);
            TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_IMPRESSION, order);
            if (order.isMiniDramaOrder()) {
                ThreadPools.getCommonScheduler().execute(new SaveGlobalDataTask(order));
            }
            trackRollImpressions(order, 0);
            FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_IMPRESSION, null);
        }
    }

    /**
     * Report playback progress.
     */
    public void reportProgress(@NonNull final AdOrder order, final int progress) {
        order.setPlayProgress(progress);
        ThreadPools.getSingleScheduler().execute(new Runnable() {
            @Override
            public void run() {
                int duration = order.getDuration();
                if (progress > (duration / 4)) {
                    trackAdEvent(order, AdEventType.AD_EVENT_1Q, null);
                }
                if (progress > (duration / 2)) {
                    trackAdEvent(order, AdEventType.AD_EVENT_MID, null);
                }
                if (progress > (duration * 3 / 4)) {
                    trackAdEvent(order, AdEventType.AD_EVENT_3Q, null);
                }

                int impressionDelay = order.getImpressionDelay();
                if (impressionDelay < 0 || progress < impressionDelay) {
                    return;
                }
                trackAdEvent(order, AdEventType.AD_EVENT_TRUEVIEW, null);
            }
        });
    }

    /**
     * Reports event log for ad stats.
     */
    public void reportEvent(@NonNull final AdOrder order, final AdEventType adEventType, Map<String, String> extras) {
        //request lifecycle
        switch (adEventType) {
            case AD_EVENT_LOADING:
                PingbackManager.getInstance().reportCreative(PingbackEvent.CREATIVE_LOADING, order, extras);
                break;
            case AD_EVENT_LOADINGFINISH:
                PingbackManager.getInstance().reportCreative(PingbackEvent.CREATIVE_SUCCESS, order, extras);
                break;
            case AD_EVENT_LOADINGERROR:
                //request failed
                PingbackManager.getInstance().reportCreative(PingbackEvent.CREATIVE_HTTP_ERROR, order, extras);
                break;
            case AD_EVENT_LOADINGTIMEOUT:
                //request timeout
                PingbackManager.getInstance().reportCreative(PingbackEvent.CREATIVE_HTTP_TIMEOUT, order, extras);
                break;
            default:
                break;
        }
        FeedbackReporter.getInstance().report(order, adEventType, null);
    }

    /**
     * Reports event log for download.
     */
    public void reportDownloadEvent(String adId, @NonNull String clickThroughUrl, AdEventType adEventType, Map<ExtraKey, Object> extras) {
        switch (adEventType) {
            //点击下载
            case AD_EVENT_DOWNLOAD:
                TrackingManager.getInstance().sendTrackingUrls(TrackingEvent.TRACKING_DOWNLOAD, clickThroughUrl, extras);
                break;
            //下载完成
            case AD_EVENT_DOWNLOADED:
                TrackingManager.getInstance().sendTrackingUrls(TrackingEvent.TRACKING_DOWNLOADED, clickThroughUrl, extras);
                break;
            //安装完成
            case AD_EVENT_INSTALLED:
                TrackingManager.getInstance().sendTrackingUrls(TrackingEvent.TRACKING_INSTALLED, clickThroughUrl, extras);
                break;
            default:
                break;
        }

        FeedbackReporter.getInstance().reportById(adId, adEventType, extras);
    }

    /**
     * Reports playback completion.
     */
    private void trackComplete(@NonNull AdOrder order) {
        //play complete.
        if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_COMPLETE)) {
            TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_COMPLETE, order);
        }

        if (order.setStatOnceFlag(PingbackEvent.AD_COMPLETE)) {
            //log.
            PingbackManager.getInstance().reportAd(PingbackEvent.AD_COMPLETE, order);
            FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_COMPLETE, null);
        }

        if (AdType.ROLL.equals(order.getAdType())) {
            trackRollImpressions(order, 1);
        }
    }

    /**
     * Trace ad event with specific event-type.
     */
    public void trackAdEvent(@NonNull AdOrder order, final AdEventType adEventType, Map<ExtraKey, Object> extras) {
        if (order == null) {
            return;
        }
        if (extras != null) {
            order.putAllExtras(extras);
        }
        switch (adEventType) {
            case AD_EVENT_IMPRESSION:
                reportImpression(order);
                break;
            case AD_EVENT_START:
                if (AdType.ROLL.equals(order.getAdType())) {
                    reportImpression(order);
                }
                if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_START)) {
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_START, order);
                }

                if (order.setStatOnceFlag(PingbackEvent.AD_START)) {
                    PingbackManager.getInstance().reportAd(PingbackEvent.AD_START, order);
                    FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_START, null);
                }
                break;
            case AD_EVENT_1Q:
                if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_1Q)) {
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_1Q, order);
                }
                if (order.setStatOnceFlag(PingbackEvent.AD_1Q)) {
                    PingbackManager.getInstance().reportAd(PingbackEvent.AD_1Q, order);
                    FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_1Q, null);
                }
                break;
            case AD_EVENT_MID:
                if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_MID)) {
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_MID, order);
                }
                if (order.setStatOnceFlag(PingbackEvent.AD_MID)) {
                    PingbackManager.getInstance().reportAd(PingbackEvent.AD_MID, order);
                    FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_MID, null);
                }
                break;
            case AD_EVENT_3Q:
                if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_3Q)) {
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_3Q, order);
                }
                if (order.setStatOnceFlag(PingbackEvent.AD_3Q)) {
                    PingbackManager.getInstance().reportAd(PingbackEvent.AD_3Q, order);
                    FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_3Q, null);
                }
                break;
            case AD_EVENT_COMPLETE:
                trackComplete(order);
                break;
            case AD_EVENT_STOP:
                //if complete.
                if (order.getDuration() <= order.getPlayProgress() + 1000) {
                    trackComplete(order);
                }
                //play duration
                if (order.setStatOnceFlag(PingbackEvent.ST_VIDEO_PLAY_DURATION)) {
                    int duration = order.getPlayProgress();
                    PingbackManager.getInstance().reportStatistics(PingbackEvent.ST_VIDEO_PLAY_DURATION, order, null);
                    FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_STOP, null);
                }

                if (!AdType.ROLL.equals(order.getAdType())) {
                    order.resetStatFlags();
                }
                //upload data.
                PingbackManager.getInstance().flushAll();
                break;
            case AD_EVENT_TRUEVIEW:
                if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_TRUEVIEW)) {
                    order.putExtra(ExtraKey.KEY_TRUEVIEW_TYPE, 1);
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_TRUEVIEW, order);
                    FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_TRUEVIEW, null);
                }
                break;
            case AD_EVENT_CLICK:
                ClickArea clickArea = order.getClickArea();
                if (clickArea == null
                        || clickArea.getValue() == 0
                        || ActionType.UNKNOWN.equals(order.getClickType())) {
                    break;
                }
                // ignore repeated clicks within 500 ms
                long now = System.currentTimeMillis();
                if (now - order.getPlaybackTime() <= 500L) {
                    break;
                }
                order.setPlaybackTime(now);
                order.nextSequence();
                if (clickArea.isClickTracking()) {
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_CLICK, order);
                } else if (clickArea.isStatClick()) {
                    PingbackManager.getInstance().reportStatistics(PingbackEvent.ST_CLICK, order, null);
                } else if (ClickArea.CLOSE.equals(clickArea) || ClickArea.NEGATIVE.equals(clickArea)) {
                    if (AdType.SPLASH.equals(order.getAdType())
                            || AdType.INTERSTITIAL.equals(order.getAdType())) {
                        PingbackManager.getInstance().reportStatistics(PingbackEvent.ST_CLOSE, order, null);
                    } else {
                        TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_CLOSE, order);
                    }
                }
                FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_CLICK, null);

                if (order.isSkippablePreRoll() && clickArea.isTrueViewClick()) {
                    if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_TRUEVIEW)) {
                        order.putExtra(ExtraKey.KEY_TRUEVIEW_TYPE, ViewUtils.getTrueViewType(clickArea));
                        TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_TRUEVIEW, order);
                        FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_TRUEVIEW, null);
                    }
                } else {
                    order.isSkippablePreRoll();
                }
                break;
            case AD_EVENT_CLOSE:
                if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_CLOSE)) {
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_CLOSE, order);
                    FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_CLOSE, null);
                }

                PingbackManager.getInstance().flushAll();
                break;
            case AD_EVENT_DEEPLINK:
                if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_CONVERSION)) {
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_CONVERSION, order);
                    FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_DEEPLINK, null);
                }
                break;
            case AD_EVENT_INCENTIVETASK:
                if (order.setTrackingOnceFlag(TrackingEvent.TRACKING_INCENTIVETASK)) {
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_INCENTIVETASK, order);
                    PingbackManager.getInstance().reportAd(PingbackEvent.AD_REWARD, order);
                    FeedbackReporter.getInstance().report(order, AdEventType.AD_EVENT_INCENTIVETASK, null);
                }
                break;
            default:
                break;
        }
        int lastClickPoint = order.getLastClickPoint();
        if (InstallSwitch.isLcswEnabled() && (((lastClickPoint == 0) && (adEventType == AdEventType.AD_EVENT_IMPRESSION)) || ((lastClickPoint == 5) && (adEventType == AdEventType.AD_EVENT_CLICK)))) {
            if (!(ActionType.DIRECT_DOWNLOAD.equals(order.getClickType())) || TextUtils.isEmpty(order.getAdTunnelData2())) {
                return;
            }
            String apkName = order.getCreativeObject().optString("apkName");
            if (!TextUtils.isEmpty(apkName) && !WebViewUtils.isAppInstalled(apkName)) {
                Context context = AppContext.getContext();
                if (AdRecordStore.getInstance(context).query(apkName) == null) {
                    int installMode = 0;
                    if ((lastClickPoint == 5) && (adEventType == AdEventType.AD_EVENT_CLICK)) {
                        installMode = 5;
                    }
                    AdRecordStore.getInstance(context).insert(new DownloadRequest.Builder().setPackageName(apkName).setDownloadUrl(order.getClickThroughUrl()).setTunnelData(order.getAdTunnelData2()).setInstallMode(installMode).build());
                } else {
                    AdRecordStore.getInstance(context).update(new DownloadRequest.Builder().setPackageName(apkName).setTunnelData(order.getAdTunnelData2()).build());
                }
            }
        }
    }

    /**
     * Sends impression trackings for the orders of the same slot.
     * stage 0 impression, 1 complete.
     */
    private void trackRollImpressions(@NonNull AdOrder order, @IntRange(from = 0, to = 1) int stage) {
        PingbackManager.getInstance().reportInventory(order.getAdConfig());
        String currentPosition = order.getTimePosition();
        List<AdOrder> list = order.getSlotOrders();
        if (null == list) {
            return;
        }
        AdSlot2 slot = order.getSlot();
        boolean isRoll = AdType.ROLL.equals(order.getAdType());
        boolean isCommon = false;
        boolean trackAll = false;
        if (isRoll) {
            trackAll = slot.isLastOrder(order.getOrder()) && (stage == 1);
        } else if (AdType.INNERNATIVEREWARD.equals(order.getAdType())) {
            isCommon = true;
            trackAll = slot.isLastOrder(order.getOrder());
        }
        if (currentPosition != null) {
            int index = currentPosition.indexOf(",");
            if (-1 != index) {
                currentPosition = currentPosition.substring(0, index);
            }
        }
        String timePosition = null;
        for (AdOrder adOrder : list) {
            timePosition = adOrder.getTimePosition();
            if (timePosition != null) {
                int index = timePosition.indexOf(",");
                if (-1 != index) {
                    timePosition = timePosition.substring(0, index);
                }
            }
            if ((currentPosition == null) || currentPosition.equals(timePosition) || trackAll || (isRoll && (currentPosition.compareTo(timePosition)) > 0) || (isCommon && (currentPosition.compareTo(timePosition)) > 0)) {
                if (adOrder.setTrackingOnceFlag(TrackingEvent.TRACKING_IMPRESSION)) {
                    TrackingManager.getInstance().sendTrackings(TrackingEvent.TRACKING_IMPRESSION, adOrder);
                }
            }
        }
    }

    /**
     * Reports impression event for ad.
     */
    public void trackImpression(@NonNull AdOrder order) {
        trackRollImpressions(order, 0);
    }
}
