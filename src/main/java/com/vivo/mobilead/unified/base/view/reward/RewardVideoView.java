/*
 * Shows a full-screen interactive reward ad: setAdData loads the interactive view through
 * ZkViewSDK, lays a RewardControlView over it and wires click, retain-dialog and close handling. A
 * one-second task on a main-looper handler counts watched seconds, grants the reward once
 * rewardDuration is reached and shows the close button at totalDuration. The ticking starts only
 * when the SDK reports a successful load or resume() is called, and pause() stops it. The first
 * pre-draw while visible fires onAdShow and reports exposure, either at once or through
 * ExposureTracker, and that timestamp is later used to cancel tracking on close or release.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.AppInfo;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.config.ReportConfig;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.report.InteractionType;
import com.vivo.mobilead.model.report.ReportEvent;
import com.vivo.mobilead.nnative.AdShowRecorder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdClickListener;
import com.vivo.mobilead.unified.base.callback.ControlViewListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.RetainClickListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClickHandler;
import com.vivo.mobilead.util.ExposureTracker;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ThirdPartyReporter;
import com.vivo.mobilead.util.ViewLocationUtils;
import com.vivo.mobilead.util.open.OpenCallback;
import com.vivo.mobilead.util.open.OpenEvent;
import com.vivo.mobilead.util.open.OpenHelper;
import com.vivo.mobilead.util.safe.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoView extends BaseRewardView {
    /**
     * Posts progressTask on the main thread; releaseHandler sets it to null, after which no later
     * tick, resume or load callback can schedule the task again.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds counted by progressTask since the view was created; never reset, so pausing and
     * resuming continues the same count.
     */
    private int elapsedSeconds;
    private UnifiedVivoRewardVideoAdListener adListener;
    private MediaListener mediaListener;
    private int channel;
    private String adToken;
    private AdItem adItem;
    private View videoView;
    private boolean paused;
    private boolean muted;
    private RewardControlView controlView;
    private boolean shown;
    private int totalDuration;
    private boolean hasError;
    private int sourceType;
    /**
     * Set once, either by the countdown or by a click in the retain dialog; it stops the countdown
     * branch and lets the close button finish without the retain dialog.
     */
    private boolean rewarded;
    private int rewardDuration;
    private BackUrlInfo backUrlInfo;
    /**
     * Stays 0 unless reportShow takes the delayed-exposure path; it is the key passed to
     * ExposureTracker for clicks and cancellation.
     */
    private long startTime = 0;

    /**
     * Each run adds one second and reschedules itself. With rewardDuration 15 and totalDuration
     * 30: ticks 1 to 14 update the countdown, tick 15 grants the reward, ticks 16 to 29 keep the
     * rewarded state, and tick 30 also shows the close button.
     */
    private SafeRunnable progressTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            elapsedSeconds += 1;
            if (elapsedSeconds >= rewardDuration && !rewarded) {
                rewarded = true;
                if (adListener != null) {
                    adListener.onRewardVerify();
                }
                controlView.showRewarded();
                // Only reached on the tick that grants the reward; if both durations are met
                // together (both 30, say), the handler is released and the task stops rescheduling
                // itself.
                if (elapsedSeconds >= totalDuration) {
                    releaseHandler();
                }
            } else if (rewarded) {
                controlView.showRewarded();
            } else {
                controlView.updateCountdown(rewardDuration, elapsedSeconds);
            }

            if (elapsedSeconds >= totalDuration) {
                controlView.showCloseButton();
            }

            // After releaseHandler the field is null, so this tick is the last one.
            if (handler != null) {
                handler.postDelayed(progressTask, 1000);
            }
        }
    };

    /**
     * Receives events from the interactive view; only the load result and ad click are acted on,
     * the other callbacks are left empty.
     */
    private final ZkViewSDK.ActionCallBack actionCallback = new ZkViewSDK.ActionCallBack() {
        @Override
        public void onLoadSuccess(Map params, String sceneId, int state, Map extras) {
            // Resets the display to the full countdown and restarts ticking one second later,
            // clearing any ticks already queued so two chains never run at once.
            controlView.updateCountdown(rewardDuration, 0);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(progressTask, 1000);
            }
            ReportUtils.reportInteractiveLoad(adItem, "9", adItem.getPositionId(), "2", 1, 0);
        }

        @Override
        public void preLoadInfo(Map params, Map extras) {
        }

        @Override
        public void onVideoPlayEnd(Map params, String sceneId, int mute, int position, int duration, Map extras) {
        }

        @Override
        public void onVideoProgress(Map params, String sceneId, int mute, int position, int duration, Map extras) {

        }

        @Override
        public void onVideoPause(Map params, String sceneId, int mute, int position, int duration, Map extras) {
        }

        @Override
        public void doAdClick(Map params, String sceneId, ZkViewSDK.Event event, int actionType, String actionData, int index, Map extras) {
            // Any exception from click handling is caught and dropped, and in that case onAdClick
            // is not delivered.
            try {
                OpenHelper.register(adItem, openListener);
                ClickInfo clickInfo = new ClickInfo().setToken(adToken).setAdId(adItem.getAdId()).setBackUrlInfo(backUrlInfo).setSourceType(sourceType).setChannel(channel);
                clickInfo.setButtonClick(false);
                adItem.markClicked();
                int clickArea = ClickHandler.handleClick(getContext(), adItem, clickInfo);
                // The click comes from inside the interactive view with no touch coordinates, so
                // all positions are filled with -999.
                clickInfo.setClickResult(clickArea).setClickScene(6).setClickType(1).setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setInteractionType(InteractionType.CLICK);
                reportClick(clickInfo);
                if (RewardVideoView.this.adListener != null) {
                    RewardVideoView.this.adListener.onAdClick();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void doOtherAction(Map params, String sceneId, ZkViewSDK.Event event, int actionType, Map extras) {
        }

        @Override
        public void doAction(Map params, String sceneId, ZkViewSDK.Event event, String actionData, int actionType, Map extras) {
        }

        @Override
        public void onSceneExpose(Map params, String sceneId, String sceneName, int index, Map extras) {
        }

        @Override
        public void onLoadFailed(Map params, String sceneId, Map extras) {
            // Marks the error so that the close button can end the ad at once instead of opening
            // the retain dialog.
            hasError = true;
            controlView.showCloseButton();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402135, "互动广告加载出错"));
            }
            ReportUtils.reportInteractiveLoad(adItem, "9", adItem.getPositionId(), "2", 0, 402135);
        }

        @Override
        public void onVideoStart(Map params, String sceneId, int mute, int duration, Map extras) {
        }
    };

    /**
     * Handles user actions on the overlay; onClick, onSecondaryClick and onEvent do nothing here.
     */
    private ControlViewListener controlListener = new ControlViewListener() {
        @Override
        public void onClick(ClickInfo clickInfo) {
        }

        @Override
        public void onSecondaryClick(ClickInfo clickInfo) {
        }

        @Override
        public void onCloseRequested() {
            handleClose(0);
        }

        @Override
        public void onResume() {
            resume();
        }

        @Override
        public void onMuteClick() {
            // Only this toggle and setMute change the muted field; pause forces the video silent
            // without touching it, and resume applies it again.
            muted = !muted;
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);
        }

        @Override
        public void onUserResume() {
            // Clearing paused first is required, since resume() does nothing while paused is true.
            paused = false;
            resume();
        }

        @Override
        public void onUserPause() {
            // Setting paused keeps lifecycle-driven resume calls from restarting playback the user
            // stopped.
            paused = true;
            pause();
        }

        @Override
        public void onCloseClick() {
            // Closing needs no confirmation after a load error or once the reward is granted;
            // otherwise the retain dialog is shown instead.
            if (hasError) {
                handleClose(0);
            } else if (rewarded) {
                handleClose(0);
            } else {
                controlView.showRetainDialog();
            }
        }

        @Override
        public void onEvent() {
        }
    };

    /**
     * Removes queued ticks and drops the handler so the countdown cannot be restarted.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * Fires onAdShow and reportShow once, on the first frame drawn while the view is shown;
     * returning true lets every frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!shown && isShown()) {
                shown = true;
                if (adListener != null) {
                    adListener.onAdShow();
                }
                reportShow();
            }
            return true;
        }
    };

    /**
     * Handles clicks on the click area set up in setAdData; these count as button clicks with
     * click type 2 and scene 5, unlike the view clicks in doAdClick (type 1, scene 6).
     */
    private final AdClickListener clickListener = new AdClickListener() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            OpenHelper.register(adItem, openListener);
            clickInfo.setAutoClick(false).setButtonClick(true).setToken(adToken).setAdId(adItem.getAdId()).setBackUrlInfo(backUrlInfo).setSourceType(sourceType).setClickType(2).setClickScene(5).setChannel(channel);
            adItem.markClicked();
            int clickArea = ClickHandler.handleClick(getContext(), adItem, clickInfo);
            clickInfo.setClickResult(clickArea);
            reportClick(clickInfo);
            if (adListener != null) {
                adListener.onAdClick();
            }
        }
    };

    /**
     * Open events are acted on only when the view's context is an Activity; otherwise they are
     * ignored.
     */
    private OpenCallback openListener = new OpenCallback() {
        @Override
        public void onOpen(OpenEvent event) {
            Context context = getContext();
            if (context instanceof Activity) {
                OpenHelper.handle(event, adItem, (Activity) context);
            }
        }
    };

    private void reportClick(ClickInfo clickInfo) {
        // Token, ad id and source type are set again so every click path reports the same
        // identity, then the click goes to the report, to third-party tracking and to
        // ExposureTracker under startTime.
        clickInfo.setToken(adToken).setAdId(adItem.getAdId()).setSourceType(sourceType);
        ReportUtils.reportClick(adItem, controlView.getIconStatus(), clickInfo, String.valueOf(ReportConfig.Source.value));
        ThirdPartyReporter.trackClick(adItem, ReportEvent.CLICK, clickInfo.x, clickInfo.y, clickInfo.rawX, clickInfo.rawY, -999, -999, -999, -999, adToken, clickInfo.clickExtra);
        ExposureTracker.getInstance().onAdClicked(startTime);
    }

    private void setupInteractiveListener() {
        if (controlView != null) {
            controlView.setInteractiveRetainClickListener(new RetainClickListener() {
                @Override
                public void onRetainClick(ClickInfo clickInfo, int eventCode) {
                    // Codes 503 and 505 both act as a click from the retain dialog and differ only
                    // in detainArea and the button-click flag; 504 closes; other codes are
                    // ignored.
                    switch (eventCode) {
                        case 503:
                        case 505:
                            OpenHelper.register(adItem, openListener);
                            Map<String, String> map = new HashMap<>();
                            map.put("bonusStyle", String.valueOf(10));
                            if (eventCode == 505) {
                                map.put("detainArea", String.valueOf(0));
                                clickInfo.setButtonClick(false);
                            } else {
                                map.put("detainArea", String.valueOf(1));
                                clickInfo.setButtonClick(true);
                            }
                            clickInfo.setToken(adToken).setAdId(adItem.getAdId()).setBackUrlInfo(backUrlInfo).setSourceType(sourceType).setChannel(channel);
                            adItem.markClicked();
                            int clickArea = ClickHandler.dispatchClick(getContext(), adItem, clickInfo, null);
                            // A click in the retain dialog grants the reward at once if the
                            // countdown has not already done so.
                            if (!rewarded) {
                                rewarded = true;
                                if (adListener != null) {
                                    adListener.onRewardVerify();
                                }
                                controlView.showRewarded();
                            }
                            ThirdPartyReporter.trackClick(adItem, ReportEvent.CLICK, 0, 0, clickInfo.rawX, clickInfo.rawY, -999, -999, -999, -999, adToken, clickInfo.clickExtra);
                            // Action type sent with the report: web or link ads give 3; an app not
                            // installed gives 1; an installed app gives 3 when the material type
                            // is 1, else 2; a quick app gives 2 if installed, else 4; with no app
                            // info it stays -1.
                            int actionType = -1;
                            if (adItem.isWebAd() || adItem.isLinkAd()) {
                                actionType = 3;
                            } else {
                                AppInfo appInfo = adItem.getAppInfo();
                                if (appInfo != null) {
                                    if (!adItem.isQuickAppAd()) {
                                        boolean isInstalled = AppUtils.isAppInstalled(getContext(), appInfo.getPackageName());
                                        if (!isInstalled) {
                                            actionType = 1;
                                        } else {
                                            AdMaterialInfo materialInfo = adItem.getMaterialInfo();
                                            if (materialInfo != null && 1 == materialInfo.getType()) {
                                                actionType = 3;
                                            } else {
                                                actionType = 2;
                                            }
                                        }
                                    } else {
                                        actionType = AppUtils.isAppInstalled(getContext(), appInfo.getQuickAppPackage()) ? 2 : 4;
                                    }
                                }
                            }
                            clickInfo.setDistanceX(0.0).setDistanceY(0.0).setClickType(1).setClickResult(clickArea).setClickScene(4);
                            ReportUtils.reportRetainClick(adItem, actionType, clickInfo, String.valueOf(ReportConfig.Source.value), false, "", -999, map);
                            break;
                        case 504:
                            handleClose(504);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reports a retain-dialog show only when the ad has an AdDetail, because the retain type is
     * read from it.
     */
    private void setupRetainReportListener() {
        if (controlView != null) {
            controlView.setRetainReportShowListener(new android.content.DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (RewardVideoView.this.adItem != null && RewardVideoView.this.adItem.getAdDetail() != null) {
                        ReportUtils.reportRetainShow(
                                1,
                                adItem.getAdDetail().getRetainType(),
                                adItem,
                                adToken,
                                adItem.getAdId(),
                                String.valueOf(ReportConfig.Source.value),
                                1);
                    }
                }
            });
        }
    }

    public RewardVideoView(Context context) {
        this(context, null);
    }

    public RewardVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends here, and initView is empty in this class, so all setup happens later
     * in setAdData.
     */
    public RewardVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pre-draw listener is kept only while attached; it is also removed in release.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Must be set before setAdData for load failures raised there to reach the listener.
     */
    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setAdData(AdItem adItem, BackUrlInfo backUrlInfo, String adToken, int channel, int sourceType, boolean mute) {
        this.adItem = adItem;
        this.adToken = adToken;
        this.sourceType = sourceType;
        this.backUrlInfo = backUrlInfo;
        this.channel = channel;
        this.muted = mute;
        if (adItem != null) {
            // The interactive view is loaded only when the ad carries a non-empty interactive URL
            // and the context is an Activity; the SDK is given the locally cached path for that
            // URL.
            if (adItem.getInteractiveInfo() != null && !TextUtils.isEmpty(adItem.getInteractiveInfo().getUrl())) {
                System.currentTimeMillis();
                if (context instanceof Activity) {
                    videoView = ZkViewSDK.getInstance().loadFullView(
                            (Activity) context,
                            context.getApplicationContext(),
                            ResourceCache.getInstance().getLocalPath(adItem.getInteractiveInfo().getUrl()),
                            true,
                            null,
                            0,
                            null,
                            actionCallback);
                }
                if (videoView != null) {
                    addView(videoView);
                } else {
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(402129, "视频播放出错，建议重试"));
                    }
                }

            }

            if (adItem.getAdDetail() != null) {
                AdDetail adDetail = adItem.getAdDetail();
                // Missing durations stay 0; a totalDuration of 0 makes setAdData show the rewarded
                // state straight away.
                totalDuration = adDetail.getVideoDuration();
                rewardDuration = adDetail.getRewardDuration();

                // The click-area type is parsed with a default of 2, so only a value of 1 passes
                // true to setupClickArea.
                if (1 == AppUtils.toInt(adDetail.getClickAreaType(), 2)) {
                    setupClickArea(adItem, true, clickListener);
                } else {
                    setupClickArea(adItem, false, clickListener);
                }
                // only the UI and the initial video state follow the ad's setting, the muted field keeps the argument
                mute = adDetail.isMute();
            }

            // The overlay is added after the interactive view so it sits above it, and it must
            // exist before the retain listeners are set up below.
            controlView = new RewardControlView(context);
            controlView.initViews(context);
            controlView.initLayout(context, 0);
            controlView.setMuteUi(mute);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(controlView, params);
            controlView.bindAdItem(adItem, controlListener);
            controlView.setAdToken(adToken);
            controlView.setTipText("完成互动才能领取奖励");
            if (AdCheckUtils.shouldShowExtra(adItem)) {
                controlView.showExtra(adToken);
            }

            // Only the display changes here; the rewarded field stays false until a tick or a
            // retain-dialog click sets it.
            if (totalDuration == 0) {
                controlView.showRewarded();
            }

            if (videoView != null) {
                ZkViewSDK.getInstance().setVideoMute(videoView, mute);
            }

            // Both setups need controlView, so they run only after it has been created.
            setupInteractiveListener();
            setupRetainReportListener();
        }
    }

    @Override
    public void resume() {
        if (!paused) {
            ZkViewSDK.getInstance().resume(videoView);
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(progressTask, 1000);
            }
        }
    }

    @Override
    public void pause() {
        ZkViewSDK.getInstance().pause(videoView);
        ZkViewSDK.getInstance().setVideoMute(videoView, true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        ExposureTracker.getInstance().cancel(startTime);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ZkViewSDK.getInstance().release(videoView);
        OpenHelper.unregister(adItem);
    }

    @Override
    public void updateCloseTip() {
        if (getContext() != null) {
            if (controlView != null) {
                String text = "请待关闭按钮出现进行关闭";
                if (controlView.isCloseShown()) {
                    text = "请点击关闭按钮进行关闭";
                }
                controlView.setTipText(text);
            }
        }
    }

    private void reportShow() {
        // Show-start is always reported. With no AdDetail or an exposure type of 0, exposure and
        // the third-party show are reported at once using the view's current bounds. Otherwise
        // startTime is stamped onto the view, ad and overlay, and ExposureTracker runs the same
        // reports later.
        final AdDetail adDetail = adItem.getAdDetail();
        ReportUtils.reportShowStart(adItem, controlView.getIconStatus(), adToken, adItem.getAdId(), String.valueOf(ReportConfig.Source.value), sourceType,
                -999, "4", -1);
        if (adDetail == null || 0 == adDetail.getExposureType()) {

            ReportUtils.reportExposure(adItem, controlView.getIconStatus(), adToken, adItem.getAdId(), String.valueOf(ReportConfig.Source.value), sourceType,
                    -999, null, -1, "4", -1);
            int[] bounds = ViewLocationUtils.getBounds(this);
            ThirdPartyReporter.trackShow(adItem, ReportEvent.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], adToken);
        } else {
            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);
            adItem.setShowTime(startTime);
            controlView.setDSPLongKey(startTime);
            ExposureTracker.getInstance().track(this, adDetail, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ReportUtils.reportExposure(adItem, controlView.getIconStatus(), adToken, adItem.getAdId(), String.valueOf(ReportConfig.Source.value), sourceType,
                            -999, null, -1, "4", -1);
                    int[] bounds = ViewLocationUtils.getBounds(RewardVideoView.this);
                    ThirdPartyReporter.trackShow(adItem, ReportEvent.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], adToken);
                }
            }, adItem);
        }
        AdShowRecorder.record();
    }

    /**
     * Notifies the listener, finishes the host Activity if there is one, and reports the close. A
     * reason of 504 (from the retain dialog) is reported with different values from every other
     * close, then exposure tracking is cancelled.
     */
    private void handleClose(int reason) {
        if (adListener != null) {
            adListener.onAdClose();
        }
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
        if (reason == 504) {
            ReportUtils.reportClose(adItem, adToken, adItem.getAdId(), 1, 0,
                    7);
        } else {
            ReportUtils.reportClose(adItem, adToken, adItem.getAdId(), 5, 0,
                    6);
        }
        ExposureTracker.getInstance().cancel(startTime);
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void setMute(boolean mute) {
        this.muted = mute;
        ZkViewSDK.getInstance().setVideoMute(videoView, muted);
    }
}
