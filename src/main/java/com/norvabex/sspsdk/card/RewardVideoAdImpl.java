/*
 * Wraps one ad loaded from an ad network client as a reward video ad. The constructor picks the
 * client from the order's item type and requests a single template ad. On success it stores that
 * ad, attaches interactionListener and hands this object to the load listener. showRewardVideoAd
 * then displays the ad, and after that isValid reports false. The network's callbacks pass through
 * interactionListener, which records tracking and feedback events and forwards them to the app's
 * listener. The reward is granted at most once; when the order asks for server verification it
 * comes in a pre stage followed by a delayed real stage.
 */
package com.norvabex.sspsdk.card;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.tracking.PingbackManager;
import com.norvabex.sspsdk.tracking.TrackingEvent;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.unionsdk.QiAd;
import com.norvabex.unionsdk.QiClient;
import com.norvabex.unionsdk.QiClientFactory;
import com.norvabex.unionsdk.QiSlot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAdImpl implements IQyRewardVideoAd {
    private final QyAdSlot slot;
    private final AdOrder adInfo;
    private QiAd qiAd;
    private IAdInteractionListener listener;
    /**
     * Set by the first show callback. Reward callbacks that arrive before it is set are dropped.
     */
    private final AtomicBoolean adShown = new AtomicBoolean(false);
    /**
     * Makes sure the server-verification pre stage, and the delayed real stage it schedules, start
     * at most once.
     */
    private final AtomicBoolean incentiveSent = new AtomicBoolean(false);
    /**
     * Shared by the local-verification path and sendRealRewardVerify, so the app's listener gets
     * the final reward at most once per instance.
     */
    private final AtomicBoolean rewardGiven = new AtomicBoolean(false);
    /**
     * Set once showing has been dispatched. From then on isValid returns false whatever the ad's
     * own state is.
     */
    private final AtomicBoolean rendered = new AtomicBoolean(false);

    public RewardVideoAdImpl(Context context, QyAdSlot slot, AdOrder adInfo,
                             final IQYNative.RewardVideoAdListener loadListener) {
        this.slot = slot;
        final AdOrder tempAdInfo = adInfo;
        this.adInfo = tempAdInfo;
        // Base time for the latency that is reported to pingback on every load outcome.
        final long startTime = System.currentTimeMillis();

        final QiClient mQiClient;
        try {
            mQiClient = QiClientFactory.getQiClient(tempAdInfo.getOrderItemType(), context);
        } catch (Throwable e) {
            // When the factory throws for this item type, the error reaches loadListener on the
            // wrapper executor instead of inside the constructor. qiAd then stays null, so isValid
            // returns false.
            ThreadPools.getWrapperExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    loadListener.onError(12, ViewUtils.formatAdnError(
                            tempAdInfo.getOrderItemType(), -999, "adn type not support!"));
                }
            });
            PingbackManager.getInstance().reportAdnServer(tempAdInfo, System.currentTimeMillis() - startTime,
                    "adn type not support!", -999, false);
            return;
        }

        // A video orientation of 1 passes through unchanged; any other value is sent as 2.
        int orientation = slot.getVideoAdOrientation() == 1 ? 1 : 2;
        // Requests exactly one ad and sends the order's bid data as the token.
        QiSlot qiSlot = new QiSlot.Builder()
                .codeId(tempAdInfo.getAdnCodeId())
                .count(1)
                .adType(4)
                .orientation(orientation)
                .token(tempAdInfo.getBidData())
                .build();
        qiSlot.setMute(slot.isMute());

        Logger.log("ssp_reward", "loadTemplateAd(): loading:" + tempAdInfo.getImpressionId()
                + ", adn :" + tempAdInfo.getOrderItemType());
        mQiClient.loadTemplateAd(qiSlot, new QiClient.AdListener() {
            @Override
            public void onAdLoad(List<QiAd> list) {
                Logger.log("ssp_reward", "loadTemplateAd(): success. adId: " + tempAdInfo.getOrderId(), null);
                // Only a non-empty list leads to the load callback and the success report; the
                // first ad in it is used.
                if (list != null && list.size() > 0) {
                    qiAd = list.get(0);
                    // The interaction listener is attached before the app is told about the load,
                    // so it is in place for any show the app starts from that callback.
                    qiAd.setInteractionListener(interactionListener);
                    loadListener.onRewardVideoAdLoad(RewardVideoAdImpl.this);
                    PingbackManager.getInstance().reportAdnServer(adInfo,
                            System.currentTimeMillis() - startTime, "", 0, true);
                }
            }

            @Override
            public void onError(int i, String msg) {
                String errMsg = ViewUtils.formatAdnError(tempAdInfo.getOrderItemType(), i, msg);
                Logger.log("ssp_reward", "loadTemplateAd(): error, adId:" + tempAdInfo.getOrderId() + ";" + errMsg, null);
                // The app sees code 12 with the formatted message, while pingback gets the
                // network's raw code and message.
                loadListener.onError(12, errMsg);
                PingbackManager.getInstance().reportAdnServer(adInfo,
                        System.currentTimeMillis() - startTime, msg, i, false);
            }
        });
    }

    @Override
    public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean showRewardVideoAd(final Activity activity) {
        try {
            // On the main thread the ad is shown directly; on any other thread the show is handed
            // to the wrapper executor.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                qiAd.show(activity);
            } else {
                ThreadPools.getWrapperExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        qiAd.show(activity);
                    }
                });
            }
            // Set as soon as the show is dispatched, before an executor-run show has finished.
            rendered.set(true);
            return true;
        } catch (Exception e) {
            // Only exceptions thrown here on the calling thread end up in this branch. The
            // listener gets code 13 with the message formatted under -999.
            Logger.log("ssp_sdk", "showRewardVideoAd(): ", e);
            if (listener != null) {
                listener.onVideoError(13, ViewUtils.formatAdnError(
                        adInfo.getOrderItemType(), -999, e.getMessage()));
            }
            return false;
        }
    }

    @Override
    public void destroy() {
        // Reads the field once, so the instance that is destroyed is the same one checked for
        // null. Clearing the field makes isValid false afterwards.
        QiAd qiAd = this.qiAd;
        if (qiAd != null) {
            qiAd.destroy();
            this.qiAd = null;
        }
    }

    @Override
    public boolean isValid() {
        if (rendered.get()) {
            return false;
        }

        // For item types other than 5 the loaded ad decides its own validity. Type 5 relies on the
        // order's expiry instead.
        if (adInfo.getOrderItemType() != 5) {
            return qiAd != null && qiAd.isValid();
        }

        return qiAd != null && adInfo.isNotExpired();
    }

    @Override
    public int getAdId() {
        return adInfo.getOrderId();
    }

    @Override
    public Map<String, String> getAdExtra() {
        // Each call logs the report parameters to feedback before returning them.
        FeedbackReporter.getInstance().record(adInfo.getOrderId(), "getAdExtra():", adInfo.getReportParams());
        return adInfo.getReportParams();
    }

    private final QiAd.InteractionListener interactionListener = new QiAd.InteractionListener() {
        @Override
        public void onAdClick() {
            if (adInfo != null) {
                HashMap<ExtraKey, Object> extraMap = new HashMap<>(1);
                // Every click from the network is tracked with the GRAPHIC click area.
                extraMap.put(ExtraKey.KEY_CLICK_AREA, ClickArea.GRAPHIC);
                AdEventDispatcher.getInstance()
                        .trackAdEvent(adInfo, AdEventType.AD_EVENT_CLICK, extraMap);
            }

            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdShow() {
            if (adInfo != null) {
                // adShown is set before the events are tracked. From here on, reward callbacks are
                // accepted. Impression and start are tracked together on the same show.
                adShown.set(true);
                AdEventDispatcher.getInstance()
                        .trackAdEvent(adInfo, AdEventType.AD_EVENT_IMPRESSION, null);
                AdEventDispatcher.getInstance()
                        .trackAdEvent(adInfo, AdEventType.AD_EVENT_START, null);
                FeedbackReporter.getInstance().record(adInfo.getOrderId(), "onAdShow()");
            }

            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdClose() {
            FeedbackReporter.getInstance().record(adInfo.getOrderId(), "onAdClose()");
            if (listener != null) {
                listener.onAdClose();
            }
            // The close event is reported after the app's listener has been told.
            FeedbackReporter.getInstance().reportEvent(adInfo, AdEventType.AD_EVENT_CLOSE, null);
        }

        @Override
        public void onVideoComplete() {
            if (adInfo != null) {
                AdEventDispatcher.getInstance()
                        .trackAdEvent(adInfo, AdEventType.AD_EVENT_COMPLETE, null);
            }
            FeedbackReporter.getInstance().record(adInfo.getOrderId(), "onVideoComplete()");

            if (listener != null) {
                listener.onVideoComplete();
            }
        }

        @Override
        public void onSkippedVideo() {
            FeedbackReporter.getInstance().record(adInfo.getOrderId(), "onAdSkip()");
            FeedbackReporter.getInstance().reportEvent(adInfo, AdEventType.AD_EVENT_SKIP, null);
        }

        @Override
        public void onVideoError(int code, String msg) {
            FeedbackReporter.getInstance().record(adInfo.getOrderId(), "onVideoError()", code, msg);
            if (listener != null) {
                // The app gets code 13 with the network code formatted in. Feedback records the
                // raw code and message.
                listener.onVideoError(13, ViewUtils.formatAdnError(
                        adInfo.getOrderItemType(), code, msg));
            }
            FeedbackReporter.getInstance().reportEvent(adInfo, AdEventType.AD_EVENT_FAILURE_HTTP_ERROR,
                    "code:" + code + ";msg:" + msg);
        }

        @Override
        public void onDownloadStatusChanged(int status, int cur) {
            // Status 0 is ignored, 5 is reported as downloaded and 7 as installed. Any other
            // status goes out as a download event carrying the status and progress, for example
            // "status:2;progress:40".
            if (status == 0) {
                return;
            }
            if (status == 5) {
                FeedbackReporter.getInstance().reportEvent(adInfo, AdEventType.AD_EVENT_DOWNLOADED, null);
                return;
            }
            if (status == 7) {
                FeedbackReporter.getInstance().reportEvent(adInfo, AdEventType.AD_EVENT_INSTALLED, null);
                return;
            }
            String extra = "status:" + status + ";progress:" + cur;
            FeedbackReporter.getInstance().reportEvent(adInfo, AdEventType.AD_EVENT_DOWNLOAD, extra);
        }

        @Override
        public void onRewardVerify(boolean state, int payType, String errMsg, int rewardAmount, String rewardName) {
            // Drops the reward if no show has been seen or no app listener is set.
            if (adInfo == null || !adShown.get() || listener == null) {
                FeedbackReporter.getInstance().record(adInfo.getOrderId(), "onRewardVerify() err", adShown.get());
                return;
            }
            final int orderId = adInfo.getOrderId();

            // 校验方式
            if (adInfo.getVerifyByServer() == 1) {
                // Server verification: the first call tracks the incentive task and passes a "pre"
                // payload with the incentive-task check URL. It then schedules the real reward
                // after the order's verify advance time, in milliseconds, on the main looper.
                if (incentiveSent.compareAndSet(false, true)) { // 上报激励被触发，并且只处理一次
                    AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_INCENTIVETASK, null);
                    HashMap<String, Object> extra = new HashMap<>(2);
                    extra.put("verifyType", "pre");
                    Object checkInfo = adInfo.getTransparentEventUrl(TrackingEvent.TRACKING_INCENTIVETASK);
                    extra.put("checkInfo", checkInfo);
                    FeedbackReporter.getInstance().record(orderId, "onRewardVerify() pre", checkInfo);

                    if (listener != null) {
                        listener.onRewardVerify(extra);
                    }

                    // 延迟指定时间后，发放奖励
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // The delayed runnable goes through sendRealRewardVerify, so the rewardGiven
                    // flag still caps the real reward at one.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendRealRewardVerify(RewardVideoAdImpl.this);
                        }
                    }, adInfo.getVerifyAdvanceTime());
                }
            } else {
                FeedbackReporter.getInstance().record(orderId, "onRewardVerify()");
                if (listener != null) {
                    // Local verification: the first call gives the reward with a null payload, and
                    // later calls are ignored.
                    if (rewardGiven.compareAndSet(false, true)) { // 上报激励被触发，并且只处理一次
                        listener.onRewardVerify(null);
                    }
                }
            }

            // The flush and the incentive report run on every call that passes the guard at the
            // top, not only on the first.
            PingbackManager.getInstance().flushAll();
            FeedbackReporter.getInstance().reportEvent(adInfo, AdEventType.AD_EVENT_INCENTIVETASK, null);
        }
    };

    /**
     * Sends the "real" reward payload, which carries the impression, video and album ids. The
     * listener is read when the delayed task runs, so a null listener at that moment means nothing
     * is delivered, yet rewardGiven stays set.
     */
    static void sendRealRewardVerify(RewardVideoAdImpl instance) {
        if (instance.rewardGiven.compareAndSet(false, true)) {
            HashMap<String, Object> extra = new HashMap<>(4);
            extra.put("verifyType", "real");
            extra.put("impressionId", instance.adInfo.getImpressionId());
            extra.put("videoId", instance.slot.getVideoId());
            extra.put("albumId", instance.slot.getAlbumId());
            Logger.log("ssp_reward", "onRewardVerify", null);
            FeedbackReporter.getInstance().record(instance.adInfo.getOrderId(), "onRewardVerify()");
            IAdInteractionListener tempListener = instance.listener;
            if (tempListener != null) {
                tempListener.onRewardVerify(extra);
            }
        }
    }
}
