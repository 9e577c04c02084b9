/*
 * Plays a sequence of video ads in one VideoPlayerView, with a RollAdControllerView on top, inside
 * a shared time budget. The constructor reads the budget and ad count and creates the player only
 * when a playable ad exists. The player then calls back into onPlayerStateChanged,
 * onPlayerProgress and onPlayerClick. Completion and errors move on to the next ad whose URL is
 * not blocked, or finish the roll. A close finishes it as skipped. finishRoll and destroy post a
 * RollReleaseTask to the wrapper executor to release the player, then flush pingbacks.
 */
package com.norvabex.sspsdk.click;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvabex.sspsdk.IQyRoll;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.clickhandle.ClickDispatcher;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.tracking.PingbackManager;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.ssp.callback.ClickCallback;
import com.norvabex.sspsdk.player.RollAdControllerView;
import com.norvabex.sspsdk.player.VideoPlayerView;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RollController implements IQyRoll, ClickCallback {
    /**
     * 用于跳转落地页等
     */
    private Context context = null;

    /**
     * 广告数据的列表
     */
    private List<AdOrder> adList = null;
    private AdOrder currentAd = null;

    /**
     * 播放器
     */
    VideoPlayerView rollPlayer = null;
    /**
     * 播放器之上的UI控制器
     */
    private RollAdControllerView rollAdView = null;

    /**
     * 当前播放的广告在adList中的位置(从1开始)
     */
    private int adIndex = 0;
    /**
     * Upper bound for adIndex while walking adList, taken from the slot's direct ad count.
     */
    private int adCount = 0;

    /**
     * 总时间
     */
    private int totalDuration = 0;
    /**
     * Taken from the slot's total play time. For each later ad, playedDuration is subtracted from
     * it before it is passed to the player.
     */
    private int maxPosition = 0;

    /**
     * 已经完整播放的时间
     */
    private int playedDuration = 0;

    /**
     * Counts errors since the last start event. A start resets it to 0, and a second error in a
     * row ends the roll.
     */
    private int errorCount = 0;
    /**
     * The 1-based index of the ad that last reported a start, or -1 before any ad has started.
     * Used to fire onAdStart once per ad and to decide which ad a click belongs to.
     */
    private int lastAdIndex = -1;

    private IRollAdInteractionListener listener = null;

    /**
     * Copied onto each clicked ad with setSdkEnabled before the click is dispatched.
     */
    private boolean autoDownload = true;

    private boolean mute = false;

    /**
     * 创建Roll控制类
     *
     * @param context    用于执行跳转落地页等操作
     * @param allAdsInfo 广告数据信息
     * @param qyAdSlot   广告位下载配置
     */
    public RollController(@NonNull Context context, @NonNull AdSlot2 allAdsInfo, QyAdSlot qyAdSlot) {
        this.context = context;

        adIndex = 0;

        totalDuration = allAdsInfo.getTotalDuration();
        maxPosition = allAdsInfo.getTotalPlayTime();
        adCount = allAdsInfo.getDirectAdCount();
        autoDownload = qyAdSlot.isAutoDownloadInLandingPage();
        mute = qyAdSlot.isMute();
        // With no ads, or no list, the constructor returns before any player exists, so
        // getRollView returns null.
        if (adCount <= 0) {
            return;
        }

        adList = allAdsInfo.getAds();
        if (adList == null) {
            return;
        }

        // 创建RollAdView
        startPlayback(allAdsInfo.isSkippablePreRoll());
    }


    /**
     * 通过实际广告索引来获取下个点位的索引
     *
     * @return 每次都检查预期停留时间是否有足够的时间来播放
     */
    private boolean advanceToNextAd() {
        // Each pass first charges the previous ad's duration. A blocked ad is charged on the next
        // pass, so skipped ads still use up budget. Example: budget 30 with two 15 s ads: calls
        // add 0, 15, then 30, and the third call returns false.
        while (adIndex < adCount) {
            playedDuration += ((currentAd != null) ? currentAd.getTotalDuration() : 0);
            if (playedDuration >= totalDuration) {
                return false;
            } else {
                currentAd = adList.get(adIndex++);
                currentAd.getAdTunnelData2();
                if (!WebViewUtils.isBlockedUrl(currentAd.getUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 播放完成
     * real 1播完,2跳过
     */
    private void finishRoll(@IntRange(from = 1, to = 2) int real) {
        try {
            // The release runs on the wrapper executor. If the task cannot be submitted, the error
            // is logged and the listener is still notified.
            ThreadPools.getWrapperExecutor().execute(new RollReleaseTask(this));
        } catch (Exception e) {
            Logger.error("ssp_sdk", "ssp_roll", e);
        }

        if (listener != null) {
            if (real == 1) {
                listener.onAllComplete();
            } else {
                listener.onAdSkipped();
            }
        }

        PingbackManager.getInstance().flushAll();
    }

    @Override
    public void destroy() {
        try {
            ThreadPools.getWrapperExecutor().execute(new RollReleaseTask(this));
        } catch (Exception e) {
            Logger.error("ssp_sdk", "ssp_roll", e);
        }
        PingbackManager.getInstance().flushAll();
    }

    /**
     * 返回Roll中广告的数量
     *
     * @return 广告的数量
     */
    @Override
    public int getAdCount() {
        return adCount;
    }

    @Override
    public int getTotalDuration() {
        return totalDuration;
    }

    @Nullable
    @Override
    public View getRollView() {
        // Null until a playable ad is found, and again after RollReleaseTask has run.
        return rollPlayer;
    }

    @Override
    public void setRollInteractionListener(@NonNull final IRollAdInteractionListener listener) {
        this.listener = listener;
    }

    private void startPlayback(boolean endcardForceShow) {
        if (advanceToNextAd()) {
            rollPlayer = new VideoPlayerView(context, null);
            rollAdView = new RollAdControllerView(context, mute);
            rollPlayer.setPlayerListener(this);
            rollPlayer.setControllerView(rollAdView);
            // The first ad gets the full duration budget and the full play time.
            rollPlayer.load(currentAd, totalDuration, maxPosition);
            rollAdView.setSkipEnabled(endcardForceShow);
        }
    }

    @Override
    public void onPlayerProgress(int currentPosition) {
        AdEventDispatcher.getInstance().reportProgress(currentAd, currentPosition);
    }

    private void playNextOrFinish() {
        // A null player means the roll was never started or was already released, so later player
        // events do nothing here.
        if (rollPlayer == null) {
            return;
        }

        if (advanceToNextAd()) {
            try {
                if (rollPlayer != null) {
                    rollPlayer.start();
                    // The next ad gets only the time left. Budget 30 with 15 played passes 15 and
                    // maxPosition minus 15.
                    rollPlayer.load(currentAd, (totalDuration - playedDuration), (maxPosition - playedDuration));
                }
            } catch (Exception e) {
                Logger.error("ssp_sdk", "ssp_roll", e);
            }
        } else {
            finishRoll(1);
        }
    }

    @Override
    public void onPlayerStateChanged(int eventType) {
        // Captured before playNextOrFinish advances adIndex, so the listener receives the index of
        // the ad that just ended.
        int index = adIndex;
        if (eventType == 11) {
            // 播放完成
            playNextOrFinish();

            if (listener != null) {
                listener.onAdComplete(index);
            }
        } else if (eventType == 8) {
            // 停止
            AdEventDispatcher.getInstance().trackAdEvent(currentAd, AdEventType.AD_EVENT_STOP, null);
        } else if (eventType == -1) {
            // 播放出错
            errorCount++;
            // The second error in a row ends the roll as complete, and onAdError is not sent for
            // it.
            if (errorCount >= 2) {
                finishRoll(1);
                return;
            }
            playNextOrFinish();

            if (listener != null) {
                listener.onAdError(index);
            }
        } else if (eventType == 12) {
            // 点击关闭
            AdEventDispatcher.getInstance().trackAdEvent(currentAd, AdEventType.AD_EVENT_CLOSE, null);
            finishRoll(2);
        } else if (eventType == 4) {
            // 开始播放
            errorCount = 0;

            Map<ExtraKey, Object> extra = new HashMap<>(2);
            try {
                extra.put(ExtraKey.KEY_VIEW_COORDINATE, ViewUtils.getViewCoordinate(rollAdView));
                // Sent as width_height, for example 1080_608. If either value fails, the error is
                // logged and the start event is still tracked with whatever was added.
                extra.put(ExtraKey.KEY_AD_VIEW_RECT, rollAdView.getWidth() + "_" + rollAdView.getHeight());
            } catch (Exception e) {
                Logger.error("ssp_sdk", "", e);
            }
            AdEventDispatcher.getInstance().trackAdEvent(currentAd, AdEventType.AD_EVENT_START, extra);

            // A repeated start for the same ad, such as after a pause, tracks the event again but
            // does not call onAdStart a second time.
            if (listener != null && lastAdIndex != index) {
                lastAdIndex = index;
                listener.onAdStart(index);
            }
        }
    }

    @Override
    public void onPlayerClick(@NonNull ClickBean callback) {
        AdOrder callbackAd = currentAd;
        int callbackAdIndex = adIndex;
        // A click belongs to the ad that last started. If the next ad is loaded but has not
        // started, lastAdIndex is earlier, and subtracting 1 turns the 1-based index into a list
        // position. Clicks before any start are ignored.
        if (lastAdIndex == callbackAdIndex) {
        } else if (lastAdIndex > 0) {
            callbackAdIndex = lastAdIndex;
            callbackAd = adList.get(callbackAdIndex - 1);
        } else {
            return;
        }

        Map<ExtraKey, Object> extra = ViewUtils.buildClickStats(callback, rollAdView);
        AdEventDispatcher.getInstance().trackAdEvent(callbackAd, AdEventType.AD_EVENT_CLICK, extra);

        callbackAd.setSdkEnabled(autoDownload);
        int clickResult = ClickDispatcher.dispatchClick(context, callbackAd, callback);
        // A result of -1 stops here, so the listener is not told. A result of 4 also tracks a
        // deeplink event.
        if (clickResult == -1) {
            return;
        }

        if (clickResult == 4) {
            AdEventDispatcher.getInstance().trackAdEvent(callbackAd, AdEventType.AD_EVENT_DEEPLINK, null);
        }

        if (listener != null) {
            listener.onAdClick(callbackAdIndex, callback.getLabel());
        }
    }

}
