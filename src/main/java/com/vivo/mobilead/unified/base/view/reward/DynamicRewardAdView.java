/*
 * Runs a template-driven rewarded video ad inside a host view: it looks up named widgets in the
 * virtual-view tree, plays the video through a media callback, and decides when the reward is
 * granted and when the close control appears. Config from the ad detail (reward seconds, play
 * percent, stall check interval, play stage, end-page delay) is copied into fields in setAdData
 * before initViews starts playback. Progress callbacks move the state through countdown, threshold
 * and reward, and onPlayFinished then opens an end card, an H5 end page or a landing page.
 * Template taps reach process() or the AdActionListener methods, and each click path fills
 * ClickParams before reporting it. Show reports are timed by playStage from one of three triggers:
 * video start, first draw, or a 100 ms poll that waits for playback to move.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dislike.dialog.DislikeDialog;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.BonusItem;
import com.vivo.ad.model.ClickEvent;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.config.ReportConfig;
import com.vivo.mobilead.image.ImageLoader;
import com.vivo.mobilead.media.MediaCallback;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickParams;
import com.vivo.mobilead.model.ViewHost;
import com.vivo.mobilead.model.report.ClickType;
import com.vivo.mobilead.model.report.ReportType;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.dynamic.AdActionListener;
import com.vivo.mobilead.unified.base.dynamic.util.ClickAreaUtil;
import com.vivo.mobilead.unified.base.dynamic.widget.AdButtonView;
import com.vivo.mobilead.unified.base.dynamic.widget.AnimationView;
import com.vivo.mobilead.unified.base.dynamic.widget.MediaAreaView;
import com.vivo.mobilead.unified.base.dynamic.widget.MuteButtonView;
import com.vivo.mobilead.unified.base.dynamic.widget.RatingView;
import com.vivo.mobilead.unified.base.error.ErrorMapper;
import com.vivo.mobilead.unified.base.view.ImageAdView;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.VideoAdView;
import com.vivo.mobilead.unified.base.view.detain.AdViewAdapter;
import com.vivo.mobilead.unified.base.view.detain.callback.ViewActionListener;
import com.vivo.mobilead.unified.base.view.detain.model.ActionTarget;
import com.vivo.mobilead.unified.base.view.reward.h5.H5Listener;
import com.vivo.mobilead.unified.base.view.reward.h5.H5View;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdActionUtil;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AdTracker;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.DelayTaskManager;
import com.vivo.mobilead.util.AssetUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.StringUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ViewLocationUtils;
import com.vivo.mobilead.util.safe.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as both the virtual-view event processor and the listener for the animation widget. Most
 * fields below are shared between media callbacks, template events and dialog callbacks, all of
 * which run on the main thread except the show-check poll, which posts back to the main handler
 * before it touches any state.
 */
public class DynamicRewardAdView extends BaseRewardView implements IEventProcessor, AdActionListener {
    private ViewHost viewHost;
    private Context context;
    private boolean isH5Ad = false;
    //视频是否静音
    boolean muted = false;
    private boolean hasError = false;
    /**
     * Set when playback should be reloaded later instead of now: after a video error with no
     * network, or on buffering while the window has no focus. It is cleared by
     * onWindowFocusChanged or resume, whichever reloads first.
     */
    private boolean needResumePlayback = false;
    private TipView tipView;
    private boolean durationReported;
    /**
     * Becomes true the first time completion is handled, so the PLAYEND report goes out once;
     * closeAd and openLanding also read it to tell a finished play from an interrupted one.
     */
    boolean isPlayEnded;
    //模板类型
    private int templateType;
    /**
     * Template type 45 selects this mode; in it H5 errors only clear h5PageReady, and H5 clicks
     * are reported as ad clicks.
     */
    private boolean isSpecialTemplate;
    /**
     * Set when playback has finished and an end page or landing page is being shown; once true,
     * back presses no longer show a close tip.
     */
    private boolean closing = false;
    /**
     * Both flags decide in showEndPage whether the H5 page can be shown at once or needs a
     * placeholder while it waits.
     */
    private boolean h5LoadFailed = false;
    private boolean h5PageFinished = false;
    boolean h5PageReady = false;
    //是否授予用户奖励标识
    volatile boolean rewardGranted = false;
    /**
     * Set once playback passes playPercent of the video or a video error occurs; handleRewardClose
     * then shows the retention dialog instead of finishing playback.
     */
    private boolean rewardThresholdReached = false;
    UnifiedVivoRewardVideoAdListener rewardListener;
    MediaListener mediaListener;
    /**
     * True while a dialog opened through onShowListener or dialogCallback is visible; resume()
     * does nothing until it is cleared on dismiss.
     */
    boolean dialogShowing;
    private boolean isWindowFocused;
    /**
     * Raw screen coordinates of the last touch, kept because retention-dialog clicks carry no raw
     * position of their own; handleDetainClick copies them into ClickParams.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Root layout of the main page, hidden when the H5 end page or end card takes over and shown
     * again when the user backs out of an unexposed H5 page.
     */
    ViewBase homeLayout;

    int adSourceType;
    String sourceAppend;
    String requestId;
    int downloadId;
    BackUrlInfo backUrlInfo;
    private AdViewAdapter<AdModel> viewAdapter;

    /**
     * Defaults used only until setAdData overwrites them from the ad detail: the play percentage
     * that counts as reaching the threshold, the number of progress callbacks between stall
     * checks, and the seconds of play that earn the reward.
     */
    private int playPercent = 80;
    private int stallCheckCount = 5;
    private int rewardDurationSec = 30;

    //进度计时器，用于检测播放卡顿
    private int progressTicks = 0;
    //上一次的播放位置
    private long lastStallPosition = 0;
    /**
     * Seconds shown in the countdown, the shorter of the video length and the reward duration; a
     * 15-second video with a 30-second reward counts down from 15.
     */
    private int rewardCountdownSec = 0;
    private boolean isWebAd;
    MediaAreaView mediaArea;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds to wait before showEndPage forces the H5 page visible; zero shows it straight away.
     * postDelayed receives it multiplied by 1000.
     */
    private long endPageDelay = 0;
    /**
     * Template events are ignored while false. setAdData clears it; only a video error, a restart,
     * or the timer 500 ms after reaching the last 500 ms of the video sets it again.
     */
    private boolean eventEnabled = false;
    /**
     * When false, the template's mute action is swallowed; stopVideo sets it back to true.
     */
    private boolean muteEnabled = true;
    private boolean startPlayReported = false;
    private boolean endPageShown = false;
    private boolean showControls = true;
    /**
     * Single-thread executor for the show-check poll; startShowCheck shuts down any earlier one
     * before replacing it, and stopVideo shuts it down.
     */
    private ScheduledExecutorService scheduler;
    //可交互静音按钮
    MuteButtonView muteView;
    AdButtonView adButton;

    AnimationView animView;

    long videoDuration;
    long videoPosition;
    /**
     * Playback position captured on a video error, used by resume() to seek back after a reload.
     */
    private long savedPosition;
    protected boolean useVideoPolicy;
    /**
     * Template key of the animation widget, passed with click and show reports; it stays null when
     * the template has no "anim" view.
     */
    private String playableUrlOrKey;
    private String playableUrl;
    /**
     * Selects when the show report fires: 0 reports through reportShowWithDelay once playback
     * moves, 1 calls notifyShow once playback moves, 2 calls notifyShow on video start, 3 on the
     * first pre-draw. initVideo forces 0 when the ad is not material type 9 or has no video URL.
     */
    private int playStage;
    private FeedbackDialog feedbackDialog;
    private NativeText tagText;
    private NativeImage tagImage;
    private NativeImage indicator;
    // 关闭按钮控件
    private NativeText rewardCloseText;
    // 关闭按钮倒计时控件
    private NativeText countDownText;
    // 关闭按钮分隔线控件
    private NativeLine closeDivider;

    //激励视频看完
    public void showCloseButton() {
        // Used once the reward is granted: hides the countdown and divider and shows the close
        // text, using 1 for shown and 2 for hidden as every visibility call here does. Each change
        // is made only if the view exists and is not already in that state.
        if (countDownText != null && countDownText.getVisibility() != 2) {
            countDownText.setVisibility(2);
        }
        if (closeDivider != null && closeDivider.getVisibility() != 2) {
            closeDivider.setVisibility(2);
        }
        if (rewardCloseText != null && rewardCloseText.getVisibility() != 1) {
            rewardCloseText.setVisibility(1);
        }
    }

    /**
     * Builds helper views up front so later code can call tipView, viewAdapter and h5View without
     * null checks; viewAdapter starts as an ImageAdView and may be replaced in setAdData.
     */
    public DynamicRewardAdView(Context context, ViewHost viewHost, int templateType) {
        super(context);
        this.context = context;
        this.viewHost = viewHost;
        this.templateType = templateType;
        this.isSpecialTemplate = (templateType == 45);
        tipView = new TipView(context);
        viewAdapter = new ImageAdView(context);
        h5View =  new H5View(context);
    }

    private void disableEvents() {
        eventEnabled = false;
    }
    protected long requestTime = 0L;
    H5View h5View;

    /**
     * Fires the main show event: tells the listener, stamps one exposure time on the view tag,
     * show time and start time, then sends the tracker and monitor reports with the view's
     * on-screen bounds. Which trigger calls it depends on playStage.
     */
    private void notifyShow() {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }
        // 记录曝光时间
        requestTime = System.currentTimeMillis();
        // The same timestamp is the key used by DelayTaskManager.cancel and notifyClick, so it
        // must be set before any delayed task is scheduled or clicks are reported.
        setTag(538120228, requestTime);
        adModel.setShowTime(requestTime);
        adModel.setStartTime(requestTime);
        AdTracker.reportShow(adModel, sourceAppend,
                requestId, String.valueOf(ReportConfig.Source.value),
                1, playableUrlOrKey, playStage);
        int[] params = ViewLocationUtils.getBounds(this);
        AdReporter.report(adModel,ReportType.SHOW,
                params[0], params[1], params[2], params[3], sourceAppend);
        NativeBridge.init();
    }

    /**
     * Shown once the play threshold is reached without a reward: countdown, divider and close text
     * all become visible, so the user can close early and reach the retention dialog.
     */
    public void showCountDown() {
        if (countDownText != null && countDownText.getVisibility() != 1) {
            countDownText.setVisibility(1);
        }
        if (closeDivider != null && closeDivider.getVisibility() != 1) {
            closeDivider.setVisibility(1);
        }
        if (rewardCloseText != null && rewardCloseText.getVisibility() != 1) {
            rewardCloseText.setVisibility(1);
        }
    }

    /**
     * The message tells the user the reward can be claimed only after the video finishes;
     * onVideoStart shows it and stopVideo hides it.
     */
    public void showRewardTip() {
        if (tipView == null) {
            return;
        }
        tipView.show("视频播放完成才能领取奖励");
    }
    //互动组件弹层
    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        // Both dialog listeners route to onDialogShow and onDialogDismiss, so any dialog shown
        // with them pauses playback and resumes it on dismiss.
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShow();
        }
    };
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismiss();
        }
    };
    /**
     * Callback passed to AdClickHandler. onIntercept returning true stops the default handling
     * because this view has already opened the H5 end page or the landing page itself.
     */
    private AdClickHandler.ClickCallback clickCallback = new AdClickHandler.ClickCallback() {
        // Called when the default click handling falls back: H5 ads get the end page, other ads
        // open the landing page with scene type 1.
        @Override
        public void onFallback(AdModel adModel) {
            if (isH5Ad) {
                showEndPage(false, 1);
            } else {
                openLanding(false, 1);
            }
        }

        // H5 ads always take the end page. Web-page ads set isWebAd and open the landing page.
        // Everything else returns false, so the handler goes on with its own jump.
        @Override
        public boolean onIntercept(AdModel model) {
            if (isH5Ad) {
                showEndPage(false, 1);
                return true;
            }
            if (model.isWebPage()) {
                isWebAd = true;
                openLanding(false, 1);
                return true;
            }
            AppInfo appInfo = model.getAppInfo();
            if (isH5Ad && appInfo != null && appInfo.getAppType() == 1) {
                showEndPage(false, 1);
                return true;
            }
            if (appInfo != null && appInfo.getAppType() == 1) {
                if (model.isWebPage()) {
                    if (!AppUtils.isAppInstalled(context, appInfo.getPackageName())) {
                        isWebAd = true;
                        openLanding(false, 1);
                        return true;
                    }
                }
            }

            return false;
        }
    };
    /**
     * Receives every player event for the media area; initVideo registers it. It holds the reward,
     * countdown, stall and near-end logic.
     */
    MediaCallback mediaCallback = new MediaCallback() {
        // Guards enableRunnable so it is posted only once for this callback object, even though
        // every progress tick in the last 500 ms re-enters that branch.
        boolean scheduled = false;

        Runnable enableRunnable = new Runnable() {
            @Override
            public void run() {
                enableEvents();
            }
        };

        // A video error marks the threshold as reached and hasError as set, so the close button
        // appears and a close tap goes to the retention dialog instead of ending play. Events are
        // enabled so the template stays usable.
        @Override
        public void onVideoError(int sdkErrorCode, int platformErrorCode, String msg) {
            rewardThresholdReached = true;
            hasError = true;
            enableEvents();
            showCloseButton();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(ErrorMapper.toSdkErrorCode(sdkErrorCode), msg));
            }
            if (mediaArea != null) {
                savedPosition = mediaArea.getLastPosition();
            }
            // With no network, reload is deferred: needResumePlayback makes the next focus gain or
            // resume() reload and seek back to savedPosition.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                needResumePlayback = true;
            }
            AdTracker.reportVideoError(adModel, 1, sourceAppend, requestId);
        }

        // A restart recomputes the countdown from the current video length and resets the text to
        // the full value, since elapsed is passed as 0.
        @Override
        public void onVideoRestart() {
            calcRewardCountdown();
            updateCountDown(rewardCountdownSec, 0L);
            enableEvents();
        }

        @Override
        public void onVideoCompletion() {
            onVideoCompleted();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // Reports playback start, fires the show event where playStage asks for it, and starts the
        // 100 ms poll that sends the stage 0 and stage 1 show reports.
        @Override
        public void onVideoStart() {
            if (mediaArea != null) {
                mediaArea.onStarted();
                calcRewardCountdown();
            }
            MediaListener mediaListener = DynamicRewardAdView.this.mediaListener;
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            // Stage 0 tells the listener the ad is shown as soon as playback starts; the exposure
            // report itself waits for the poll.
            if (playStage == 0) {
                if (DynamicRewardAdView.this.rewardListener != null) {
                    DynamicRewardAdView.this.rewardListener.onAdShow();
                }
            }
            // A reward duration of 0 grants the reward at once, before any progress arrives.
            if (!rewardGranted && rewardDurationSec == 0) {
                rewardGranted = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                showCloseButton();
            }
            AdTracker.reportVideoStart(adModel, sourceAppend, requestId, String.valueOf(ReportConfig.Source.value));
            // STARTPLAY goes to the monitor only once, while the tracker's video-start report is
            // sent on every start.
            if (!startPlayReported) {
                startPlayReported = true;
                AdReporter.report(adModel, ReportType.STARTPLAY, sourceAppend);
            }
            if (playStage == 2) {
                notifyShow();
            }
            showRewardTip();
            startShowCheck();
        }

        // Called per progress tick with position and duration in milliseconds. Order matters: the
        // near-end check and the stall check run first, and a detected stall returns before
        // reward, countdown or threshold are updated.
        @Override
        public void onVideoProgress(long currentPos, long duration) {
            videoPosition = currentPos;
            videoDuration = duration;
            // In the last 500 ms events are disabled, and the one-time runnable turns them on 500
            // ms later. For a 30000 ms video, a tick at 29600 ms leaves 400 ms and triggers it.
            if (duration - currentPos <= 500) {
                disableEvents();
                if (!scheduled) {
                    scheduled = true;
                    postDelayed(enableRunnable, 500);
                }
            }
            // Every stallCheckCount ticks the position is compared with the one stored at the
            // previous check; less than 1000 ms of movement counts as a stall, and playback ends
            // through onPlayFinished. With the default of 5, ticks 5, 10, 15 are checked. On the
            // first check the stored position is 0, so a position still under 1000 ms there also
            // counts as a stall.
            progressTicks++;
            if (progressTicks % stallCheckCount == 0) {
                long delta = Math.abs(lastStallPosition - currentPos);
                if (delta < 1000) {
                    stopVideo();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221, "播放卡顿，请检查网络状况"));
                    }
                    if (mediaArea != null) {
                        mediaArea.onStall();
                    }
                    onPlayFinished(adModel);
                    return;
                }
                lastStallPosition = currentPos;
            }
            // Whole seconds played are compared with the reward duration; with 30 s, a tick at
            // 29999 ms gives 29 and waits, and 30000 ms gives 30 and grants.
            if (!rewardGranted) {
                long playedSec = currentPos / 1000;
                if (playedSec >= rewardDurationSec) {
                    rewardGranted = true;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    showCloseButton();
                }
            }
            // Until the reward is granted the countdown shows remaining seconds: with
            // rewardCountdownSec 30 at 12400 ms it reads 30 - 12 = 18.
            if (!rewardGranted) {
                updateCountDown(rewardCountdownSec, currentPos / 1000);
            }
            // One second is added to the position before comparing with playPercent. With duration
            // 30000 and 80 percent, 23000 ms gives 24000/30000 = 0.8, not above the threshold,
            // while 23500 ms gives 0.8167 and passes.
            if (!rewardThresholdReached) {
                float progress = (float) (currentPos + 1000) / duration;
                float threshold = playPercent / 100f;
                if (progress > threshold) {
                    rewardThresholdReached = true;
                    if (rewardGranted) {
                        showCloseButton();
                    } else {
                        showCountDown();
                    }
                }
            }
        }

        // On a non-zero buffering state the video is reloaded at once if the window has focus;
        // otherwise the reload waits for focus via needResumePlayback.
        @Override
        public void onVideoBuffer(int buffering) {
            MediaAreaView mediaArea = DynamicRewardAdView.this.mediaArea;
            if (mediaArea != null && buffering != 0) {
                if (DynamicRewardAdView.this.isWindowFocused) {
                    mediaArea.reload();
                } else {
                    needResumePlayback = true;
                }
            }

        }

        // The load report with the media area's load cost is sent only for the first loaded event.
        @Override
        public void onVideoLoaded() {
            if (durationReported) {
                return;
            }
            durationReported = true;
            long loadCost = mediaArea == null ? 0 : mediaArea.getLoadCost();
            AdTracker.reportVideoLoaded(adModel, sourceAppend, requestId, String.valueOf(ReportConfig.Source.value), loadCost, playableUrl);
        }
    };
    /**
     * Feedback dialog callbacks share the pause and resume handling of the other dialogs.
     */
    private FeedbackDialog.DialogCallback dialogCallback = new FeedbackDialog.DialogCallback() {
        @Override
        public void dismiss() {
            onDialogDismiss();
        }

        @Override
        public void onShow() {
            onDialogShow();
        }
    };

    /**
     * Shows the H5 end page. smartH5 true means playback has already ended; false comes from a
     * click, which only pauses the video. Exceptions are logged, so a failure leaves the current
     * page in place.
     */
    private void showEndPage(boolean smartH5, int sceneType) {
        try {
            endPageShown = smartH5;
            if (!smartH5 && mediaArea != null) {
                mediaArea.pause();
            }
            if (animView != null) {
                animView.pause();
            }
            if (h5View != null) {
                // With a delay, a page that loaded without error shows now and any other gets a
                // placeholder; either way show() is called again after endPageDelay seconds.
                // Without a delay it is shown straight away.
                if (endPageDelay > 0) {
                    if (!h5LoadFailed && h5PageFinished) {
                        h5View.show();
                    } else {
                        h5View.showPlaceholder();
                    }
                    hideHomeLayout();
                    h5View.prepare();
                    h5View.setSceneType(sceneType);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            h5View.show();
                        }
                    }, endPageDelay * 1000);
                } else {
                    hideHomeLayout();
                    h5View.prepare();
                    h5View.setSceneType(sceneType);
                    h5View.show();
                }
            }
        } catch (Exception e) {
            LogUtil.e("DynamicRewardAdView", "showSmartH5:-->" + e.getMessage());
        }
    }

    /**
     * Fires on the first pre-draw after attach and then removes itself, so the stage 3 show report
     * is sent once per attach.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            if (playStage == 3) {
                notifyShow();
            }
            return true;
        }
    };

    /**
     * Notifies the listener, reports the close with the current position, cancels the delayed
     * exposure keyed by requestTime, stops the video and finishes the host Activity. A context
     * that is not an Activity is left open.
     */
    protected void closeAd(boolean isClosedByUser) {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
        int videoPos = mediaArea == null ? 0 : mediaArea.getPosition();
        if (!isClosedByUser) {
            AdTracker.reportClose(adModel, sourceAppend, requestId, 1, videoPos, 7);
        } else {
            // The play state sent with a user close is "2" only when the video ended without error
            // and "1" otherwise; a close that is not by the user is reported with different fixed
            // codes.
            String rewardThreshold = (isPlayEnded && !hasError) ? "2" : "1";
            AdTracker.reportClose(adModel, sourceAppend, requestId, -1,
                    videoPos, 16, rewardThreshold, -1, null);
        }
        // Cancelling here means a delayed exposure from reportShowWithDelay that has not fired yet
        // is never sent after the ad closes.
        DelayTaskManager.getInstance().cancel(requestTime);
        stopVideo();
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /**
     * Fills the ad tag in the "dislikeLay" group and the same tag on the H5 view. When the icon
     * bitmap is not cached and a tag name exists, the name is cut and put in front of the
     * description.
     */
    private void initTagViews(ViewBase rootLayout, AdModel adModel, Context context) {
        //标签
        ViewBase tagLay = rootLayout.findViewBaseByName("dislikeLay");
        if (tagLay != null) {
            ViewBase tmpView = tagLay.findViewBaseByName("tagText");
            if (tmpView instanceof NativeText) {
                tagText = (NativeText) tmpView;
            }
            tmpView = tagLay.findViewBaseByName("tagImage");
            if (tmpView instanceof NativeImage) {
                tagImage = (NativeImage) tmpView;
            }
        }
        String tagTitle = adModel.getTagName();
        String desc = adModel.getDesc();
        if (desc == null) {
            desc = "";
        }
        Bitmap tagBitmap = ImageLoader.getInstance().getBitmap(adModel.getIconUrl());
        // Names judged Chinese keep at most 4 characters and others at most 8, so a 6-character
        // Chinese name becomes its first 4.
        if (tagBitmap == null && !TextUtils.isEmpty(tagTitle)) {
            int length;
            if (StringUtil.isChinese(tagTitle)) {
                length = tagTitle.length();
                if (length > 4) {
                    tagTitle = tagTitle.substring(0, 4);
                }
            } else {
                length = tagTitle.length();
                if (length > 8) {
                    tagTitle = tagTitle.substring(0, 8);
                }
            }
            desc = tagTitle + desc;
        }
        setTagInfo(desc, tagBitmap);
        ViewBase dislikeIndicator = null;
        if (tagLay != null) {
            dislikeIndicator = tagLay.findViewBaseByName("indicator");
        }
        if (dislikeIndicator instanceof NativeImage) {
            this.indicator = (NativeImage) dislikeIndicator;
            // Only a template that leaves the indicator image empty gets the built-in arrow asset.
            if (TextUtils.isEmpty(this.indicator.getSrc())) {
                this.indicator.setImageDrawable(AssetUtils.getDrawable(context,
                        "vivo_module_feedback_arrow_down_white.png"), true);

            }

        }

        // 设置落地页文字标签
        h5View.setTagInfo(desc, tagBitmap);
    }


    /**
     * Shows the retention dialog through viewAdapter and maps its actions; the shared listeners
     * pause the ad while it shows and resume it on dismiss.
     */
    void showDetainDialog() {
        viewAdapter.setActionListener(new ViewActionListener() {
            @Override
            public void onAction(int actionType, ActionTarget actionTarget, ClickType clickType) {
                AdModel adModel = DynamicRewardAdView.this.adModel;
                // 501 closes at once, 502 resumes playback, 503 is a button click, 504 closes from
                // the dialog, and 505 is an image click. Click actions need a model, and 503 also
                // needs a target; other codes are ignored.
                switch (actionType) {
                    case 501:
                        closeDirectly();
                        break;
                    case 502:
                        resume();
                        break;
                    case 503:
                        if (adModel != null && actionTarget != null) {
                            onDetainButtonClick(
                                actionTarget.getX(),
                                actionTarget.getY(),
                                actionType,
                                    DynamicRewardAdView.this.adModel,
                                clickType);
                        }
                        break;
                    case 504:
                        if (adModel != null) {
                            closeFromDialog();
                        }
                        break;
                    case 505:
                        if (adModel != null) {
                            onDetainImageClick(
                                actionTarget.getX(),
                                actionTarget.getY(),
                                actionType,
                                adModel,
                                clickType);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        viewAdapter.setOnDismissListener(onDismissListener);
        viewAdapter.setOnShowListener(onShowListener);
        viewAdapter.show();
    }

    /**
     * The event is passed down first and the raw coordinates are recorded afterwards, so they
     * describe the current touch for any later retention-dialog click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean baseDispatch = super.dispatchTouchEvent(ev);
        this.lastTouchX = (int) ev.getRawX();
        this.lastTouchY = (int) ev.getRawY();

        return baseDispatch;
    }

    private void closeDirectly() {
        closeAd(false);
    }

    private void enableEvents() {
        eventEnabled = true;
    }

    /**
     * The pre-draw listener is added on every attach and removed on detach, so playStage 3 can
     * report again after a view is re-attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Gaining focus performs a deferred reload and clears the flag; losing focus only records the
     * state that onVideoBuffer reads.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        isWindowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            MediaAreaView mediaArea = DynamicRewardAdView.this.mediaArea;
            if (needResumePlayback && mediaArea != null) {
                mediaArea.reload();
                needResumePlayback = false;
            }
        }

    }

    /**
     * Handles template events. It returns false when the event lacks its view or container, and
     * true otherwise, including while events are disabled.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData != null && eventData.mVB != null && eventData.mContainer != null) {
            String actionName;
            if (!eventEnabled) {
                return true;
            } else {
                actionName = eventData.mVB.getAction();
                int rawX = eventData.rawX;
                int rawY = eventData.rawY;
                int x = eventData.x;
                int y = eventData.y;
                LogUtil.d("DynamicRewardAdView", "actionName-->" + actionName + "  eventData.mView.getVisibility()--> " + eventData.mView.getVisibility() + " eventData.mVB.decideFinalVisibility()--> " + eventData.mVB.decideFinalVisibility());
                String clickArea;
                // "adClick" runs the full click path; its optional clickArea comes from the
                // action's JSON parameter, and a parse failure just leaves the area empty.
                if ("adClick".equals(actionName)) {
                    boolean autoDownload = eventData.mVB.isAutoDL();
                    clickArea = "";
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        String actionData = eventData.mVB.getActionParam();
                        if (!TextUtils.isEmpty(actionData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(actionData);
                                clickArea = JsonParserUtil.getString("clickArea", jsonObject);
                            } catch (Exception e) {
                                LogUtil.e("DynamicRewardAdView", "" + e.getMessage());
                            }
                        }
                    }
                    ClickParams clickParams = new ClickParams()
                            .setAutoDownload(autoDownload)
                            .setRawX(rawX)
                            .setRawY(rawY)
                            .setX(x)
                            .setY(y)
                            .setClickType(ClickType.CLICK);
                    performClick(null, clickParams, clickArea, playableUrlOrKey, clickCallback);
                } else if (!TextUtils.isEmpty(actionName)) {
                    String clickArea2 = "";
                    eventData.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        JSONObject el = null;
                        try {
                            el = new JSONObject(eventData.mVB.getActionParam());
                            clickArea2 = JsonParserUtil.getString("clickArea", el);
                        } catch (Exception e) {
                            LogUtil.e("DynamicRewardAdView", "process--> " + e.getMessage());
                        }
                    }
                    ClickParams clickParams = new ClickParams()
                            .setRawX(rawX)
                            .setRawY(rawY)
                            .setX(x)
                            .setY(y)
                            .setDownloadId(downloadId)
                            .setSourceAppend(sourceAppend)
                            .setRequestId(requestId)
                            .setSceneType(1)
                            .setClickType(ClickType.CLICK);
                    AdTracker.reportClick(adModel, clickParams, clickArea2, String.valueOf(ReportConfig.Source.value), "4", -1, playableUrlOrKey);

                }
                // The dislike dialog opens only when the indicator exists and is visible;
                // otherwise the event is consumed with no effect.
                if ("dislike".equals(actionName)) {
                    if (indicator == null || indicator.getVisibility() != 1) {
                        return true;
                    }

                    // 获取弹层位置
                    int gravity = Gravity.CENTER;
                    float offsetY = 0.0f;
                    if(!TextUtils.isEmpty(eventData.mVB.getActionParam())){
                        try {
                            JSONObject eventParam = new JSONObject(eventData.mVB.getActionParam());
                            int dialogLocation = JsonParserUtil.getInt("dialogLocation", eventParam);
                            // dialogLocation 1 keeps the centre, 2 moves the dialog to the bottom
                            // and 3 to the top; other values keep the centre. A bad JSON string
                            // leaves both the centre and a 0 offset.
                            switch (dialogLocation) {
                                case 1:
                                    gravity = Gravity.CENTER;
                                    break;
                                case 2:
                                    gravity = Gravity.BOTTOM;
                                    break;
                                case 3:
                                    gravity = Gravity.TOP;
                                    break;
                                default:
                                    break;
                            }
                            offsetY = JsonParserUtil.getFloat("y", eventParam);
                        } catch (Exception e) {
                            LogUtil.e("DynamicRewardAdView", "process--> " + e.getMessage());
                        }
                    }
                    new DislikeDialog(context).setAdModel(adModel).setSourceAppend(sourceAppend)
                            .setOnShowListener(onShowListener).setOnDismissListener(onDismissListener)
                            .show(gravity, offsetY);
                    return true;
                } else {
                    // Play and pause search the container for the "mediaArea" widget instead of
                    // using the mediaArea field, so they act on the view the event came from.
                    if ("videoPlay".equals(actionName)) {
                        ViewBase virtualView = eventData.mContainer.getVirtualView();
                        if (virtualView != null) {
                            ViewBase video = virtualView.findViewBaseByName("mediaArea");
                            if (video instanceof MediaAreaView) {
                                ((MediaAreaView) video).start();
                            }
                        }
                    } else if ("videoPlay2".equals(actionName)) {
                        ViewBase virtualView = eventData.mContainer.getVirtualView();
                        if (virtualView != null) {
                            ViewBase video = virtualView.findViewBaseByName("mediaArea");
                            if (video instanceof MediaAreaView) {
                                ((MediaAreaView) video).pause();
                            }
                        }
                    }
                    // The mute action flips the stored state, applies it to the video and swaps
                    // the button icon; the mute button is looked up by name in the same tree.
                    if ("mute".equals(actionName)) {
                        if (!muteEnabled) {
                            return true;
                        }
                        ViewBase virtualView = eventData.mContainer.getVirtualView();
                        if (virtualView != null) {
                            ViewBase video = virtualView.findViewBaseByName("mediaArea");
                            if (video instanceof MediaAreaView) {
                                muted = !muted;
                                ((MediaAreaView) video).setMute(muted);
                                ViewBase mute = virtualView.findViewBaseByName("mute");
                                if (mute instanceof MuteButtonView) {
                                    MuteButtonView muteBtn = (MuteButtonView) mute;
                                    if (muted) {
                                        muteBtn.showMuted();
                                    } else {
                                        muteBtn.showUnmuted();
                                    }
                                }
                            }
                        }
                    } else if ("permission".equals(actionName)) {
                        AdTracker.reportPrivacyClick(adModel, sourceAppend);
                        showFeedbackDialog(1);
                    } else if ("privacy".equals(actionName)) {
                        AdTracker.reportPrivacyClick(adModel, sourceAppend);
                        showFeedbackDialog(0);
                    } else if ("rewardClose".equals(actionName)) {
                        LogUtil.w("DynamicRewardAdView", "rewardClose");
                        onRewardCloseClick();
                    } else if ("close".equals(actionName)) {
                        LogUtil.w("DynamicRewardAdView", "close");
                        onCloseClick();
                    }

                    return true;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Sets mute from outside; the button icon and the video are updated only when they exist, but
     * the stored state always changes.
     */
    @Override
    public void setMute(boolean mute) {
        muted = mute;
        if (muteView != null) {
            if (muted) {
                muteView.showMuted();
            } else {
                muteView.showUnmuted();
            }
        }
        if (mediaArea != null) {
            mediaArea.setMute(muted);
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        rewardListener = rewardVideoAdListener;
    }

    /**
     * Polls every 100 ms on a new single-thread executor and posts each check to the main thread.
     * The first check that sees a position above 0 sends the stage 0 or stage 1 report and shuts
     * the executor down, so that report is sent once per start.
     */
    private void startShowCheck() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
        final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
        scheduler = executor;
        executor.scheduleAtFixedRate(new SafeRunnable() {

            @Override
            public void safelyRun() {
                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // Ticks already posted before shutdown can still arrive; this check drops
                        // them so the report cannot repeat.
                        if (executor.isShutdown()) {
                            return;
                        }
                        int videoPos = (mediaArea == null ? (int) videoPosition : mediaArea.getPosition());
                        if (videoPos > 0) {
                            if (playStage == 0) {
                                reportShowWithDelay();
                            }
                            if (playStage == 1) {
                                notifyShow();
                            }
                            executor.shutdown();
                        }
                    }
                });
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Grants the reward once and shows the close button. It returns true only when a listener was
     * notified, so it returns false if the reward was already granted or no listener is set.
     */
    private boolean grantReward() {
        boolean granted = false;
        if (!rewardGranted) {
            rewardGranted = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
                granted = true;
            }
            showCloseButton();
        }
        return granted;
    }
    /**
     * Decides which back-press tip to show: true when the native close text is visible or the H5
     * view shows its own close control.
     */
    private boolean isCloseAvailable() {
        if (rewardCloseText != null && rewardCloseText.getVisibility() == 1) {
            return true;
        }
        if (h5View.isCloseShown()) {
            return true;
        }
        return false;
    }

    /**
     * With the video policy switch on, a rewarded user closes at once and anyone else gets the
     * paused video and the retention dialog. Without it, a rewarded user and a user before the
     * threshold with no error both end playback through onPlayFinished; only those past the
     * threshold or after an error get the dialog.
     */
    private void handleRewardClose() {
        if (useVideoPolicy) {
            if (rewardGranted) {
                closeDirectly();
            } else {
                if (mediaArea != null) {
                    mediaArea.pause();
                }
                showDetainDialog();
            }
        } else {
            if (rewardGranted) {
                stopVideo();
                onPlayFinished(adModel);
            } else if (rewardThresholdReached || hasError) {
                if (mediaArea != null) {
                    mediaArea.pause();
                }
                showDetainDialog();
            } else {
                stopVideo();
                onPlayFinished(adModel);
            }
        }
    }

    /**
     * Sends the pre-show report, then the exposure and monitor show reports, now or after the ad's
     * show delay; the delayed task is keyed by requestTime so closeAd and destroy can cancel it.
     */
    private void reportShowWithDelay() {
        AdDetail adDetail = adModel.getAdDetail();
        AdTracker.reportPreShow(adModel, sourceAppend, requestId, String.valueOf(ReportConfig.Source.value), 1, playableUrlOrKey);
        if (adDetail != null && adDetail.getShowDelay() != 0) {
            long delay = adDetail.getShowDelay();
            // 100 ms is taken off the configured delay, covering the poll interval that detected
            // playback, and negatives are clamped: 1000 becomes 900, while 50 becomes -50 and then
            // 0.
            long showDelay = delay == 0 ? 0 : delay - 100;
            if (showDelay <= 0) {
                showDelay = 0;
            }
            requestTime = System.currentTimeMillis();
            setTag(538120228, requestTime);
            adModel.setShowTime(requestTime);
            adModel.setStartTime(requestTime);
            if (viewAdapter instanceof VideoAdView) {
                ((VideoAdView) viewAdapter).setShowTime(requestTime);
            }
            // The delayed task reads the view bounds when it runs, not when it is scheduled.
            DelayTaskManager.getInstance().schedule(requestTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdTracker.reportExposure(adModel,
                            sourceAppend, requestId,
                            String.valueOf(ReportConfig.Source.value),
                            1, playableUrlOrKey, -1);
                    int[] params = ViewLocationUtils.getBounds(DynamicRewardAdView.this);
                    AdReporter.report(adModel, ReportType.SHOW, params[0], params[1], params[2], params[3], sourceAppend);
                }
            }, showDelay, adModel);
        } else {
            AdTracker.reportExposure(adModel, sourceAppend, requestId, String.valueOf(ReportConfig.Source.value), 1, playableUrlOrKey, -1);
            int[] params = ViewLocationUtils.getBounds(this);
            AdReporter.report(adModel, ReportType.SHOW, params[0], params[1], params[2], params[3], sourceAppend);
        }
    }

    /**
     * Handles natural completion: grants any pending reward, reports the end with position and
     * duration, sends PLAYEND once, then stops the video and leads to the end page.
     */
    void onVideoCompleted() {
        if (!rewardGranted) {
            rewardGranted = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
            showCloseButton();
        }
        MediaListener mediaListener = DynamicRewardAdView.this.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        int videoPos = mediaArea == null ? (int) videoPosition : mediaArea.getPosition();
        int videoDuration = mediaArea == null ? (int) this.videoDuration : mediaArea.getDuration();
        AdTracker.reportVideoEnd(adModel, videoPos, videoDuration, 1, sourceAppend, requestId);
        if (!isPlayEnded) {
            isPlayEnded = true;
            AdReporter.report(adModel, ReportType.PLAYEND, sourceAppend);
        }
        stopVideo();
        onPlayFinished(adModel);
    }

    public void hideTip() {
        if (tipView == null) {
            return;
        }
        tipView.hide();
    }

    void onRewardCloseClick() {
        handleRewardClose();
    }

    /**
     * Clearing dialogShowing must come before resume(), since resume returns early while it is
     * set.
     */
    public void onDialogDismiss() {
        dialogShowing = false;
        resume();
    }

    void closeFromDialog() {
        closeDirectly();
    }

    /**
     * Setting the flag first makes any resume() call from elsewhere a no-op until the dialog is
     * dismissed.
     */
    public void onDialogShow() {
        dialogShowing = true;
        pause();
    }

    /**
     * For an H5 ad whose end page was not reached by play completion, close only backs out of the
     * H5 page and resumes the animation and video. In every other case the animation stops and the
     * ad closes as a user close.
     */
    public void onCloseClick(){
        try {
            // 判断是否曝光落地页，未曝光落地页关闭按钮对自身进行关闭
            if (!endPageShown && isH5Ad) {
                if (animView != null) {
                    animView.resume();
                }
                if (mediaArea != null) {
                    mediaArea.resume();
                }
                showHomeLayout();
                h5View.hide();
            } else {
                if (animView != null) {
                    animView.stop();
                }
                closeAd(true);
                AdTracker.reportCloseClick(adModel, sourceAppend);
            }
        } catch (Exception e) {
            LogUtil.e("DynamicRewardAdView", "showSmartH5:onClick:-->" + e.getMessage());
        }
    }

    /**
     * Both helpers do nothing when the template has no "homeLay" view.
     */
    void showHomeLayout() {
        if (homeLayout != null) {
            homeLayout.setVisibility(1);
        }
    }

    void hideHomeLayout() {
        if (homeLayout != null) {
            homeLayout.setVisibility(2);
        }
    }

    /**
     * Stops playback and the show-check poll and hides the tip. The media area stays attached
     * here; releaseMediaArea detaches it.
     */
    public void stopVideo() {
        muteEnabled = true;
        hideTip();
        if (mediaArea != null) {
            mediaArea.stop();
        }
        try {
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception e) {

        }
    }

    /**
     * After this mediaArea is null, so later reads of position or duration fall back to the
     * videoPosition and videoDuration fields.
     */
    void releaseMediaArea() {
        if (mediaArea != null) {
            mediaArea.stop();
            mediaArea.setVisibility(2);
            mediaArea = null;
        }
    }

    /**
     * Does nothing without a media area, leaving the last value in place; the duration is in
     * milliseconds, so 15000 ms becomes 15.
     */
    private void calcRewardCountdown() {
        if (mediaArea != null) {
            rewardCountdownSec = Math.min(mediaArea.getDuration() / 1000, rewardDurationSec);
        }
    }

    /**
     * Sends the shake readings of the animation widget (zeros without one), then stops playback,
     * cancels the pending exposure and releases the H5 view and host.
     */
    @Override
    public void destroy() {
        double shakeX = 0.0d;
        double shakeY = 0.0d;
        double shakeZ = 0.0d;
        if (animView != null) {
            shakeX = animView.getShakeX();
            shakeY = animView.getShakeY();
            shakeZ = animView.getShakeZ();
        }

        AdTracker.reportShakeData(adModel, sourceAppend, shakeX, shakeY, shakeZ);
        stopVideo();
        DelayTaskManager.getInstance().cancel(requestTime);
        h5View.destroy();
        if (viewHost != null) {
            viewHost.release();
        }
    }

    @Override
    public void onBackPressed() {
        showCloseTip();
    }

    /**
     * Back press never closes the ad; it only shows a tip, and none at all once closing is set.
     */
    void showCloseTip() {
        if (!closing && getContext() != null) {
            showTip(isCloseAvailable() ? "请点击关闭按钮进行关闭" : "请待关闭按钮出现进行关闭");
        }
    }
    /**
     * Pauses both the video and the H5 page and mutes the H5 page; resume restores its mute from
     * the stored state.
     */
    @Override
    public void pause() {
        if (mediaArea != null) {
            mediaArea.pause();
        }
        h5View.pause();
        h5View.setMute(true);
    }

    /**
     * Does nothing while a dialog shows or after a video error. A pending reload restarts the
     * player at the saved position; then whichever surface is in front, the H5 page or the video,
     * is resumed.
     */
    @Override
    public void resume() {
        if (dialogShowing || hasError) {
            return;
        }
        final MediaAreaView mediaArea = DynamicRewardAdView.this.mediaArea;
        if (needResumePlayback && mediaArea != null) {
            needResumePlayback = false;
            mediaArea.stop();

            mediaArea.seekTo(savedPosition);
        }
        if (!h5View.isShowing()) {
            if (mediaArea != null) {
                mediaArea.resume();
            }
        } else {
            h5View.resume();
            h5View.setMute(muted);
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * The reward flag sent is true only when the opening is not a user close and playback ended or
     * failed. The play state is "2" only for an error-free finished play.
     */
    private void openLanding(boolean isClosedByUser, int sceneLabel) {
        boolean rewardThreshold = !isClosedByUser && (hasError || isPlayEnded);
        String playState = isPlayEnded && !hasError ? "2" : "1";
        int videoPos = mediaArea == null ? (int) videoPosition : mediaArea.getPosition();
        AdActionUtil.openLandingPage(context, adModel, false, false,
                backUrlInfo, sourceAppend, -1, 1, adSourceType, rewardThreshold, playState, videoPos, isClosedByUser,sceneLabel);
    }
    AdModel adModel;

    /**
     * Order matters: the model, detail config and playStage are set before initViews, which starts
     * playback, and initVideo may then reset playStage. The final mute value comes from the detail
     * when one exists, overriding the argument.
     */
    @Override
    public void setAdData(AdModel model, BackUrlInfo backUrl, String source, int adSource, int showType, boolean mute) {
        adModel = model;
        backUrlInfo = backUrl;
        sourceAppend = source;
        requestId = model.getRequestId();
        adSourceType = adSource;
        isH5Ad = AdTypeUtil.isH5Ad(model);
        muted = mute;
        AdDetail adDetail = model.getAdDetail();
        if (adDetail != null && context != null) {
            // A detain style of 1 with any detain type other than 1 selects the video retention
            // dialog; every other case, and a missing context, keeps an image dialog.
            if (model.getAdDetail().getDetainStyle() == 1 && model.getAdDetail().getDetainType() != 1) {
                viewAdapter = new VideoAdView(context, model.getAdDetail().getDetainConfig());
            } else {
                viewAdapter = new ImageAdView(context);
            }
            muted = model.getAdDetail().isMute();
        }
        if (viewAdapter != null) {
            viewAdapter.setAdModel(model);
        }
        // Events stay off from here until the video reaches its end, restarts or fails, so
        // template taps are ignored during normal play.
        disableEvents();
        AdDetail detail = model.getAdDetail();
        if (detail != null) {
            // The video policy is bit 3 of the detail's switch flags as read by
            // AdActionUtil.getFlag; it changes what handleRewardClose does.
            useVideoPolicy = AdActionUtil.getFlag(detail.getSwitches(), 3) == 1;
            playPercent = detail.getPlayPercent();
            stallCheckCount = detail.getStallCheckCount();
            detail.getCloseTime();
            rewardDurationSec = detail.getRewardDuration();
            endPageDelay = detail.getEndPageDelay();
            showControls = detail.isShowControls();
            playStage = detail.getPlayStage();
            muted = detail.isMute();
        }
        h5View.bind(model, source, backUrl, adSource, showType);
        initViews(model, null, context);
        h5View.setH5Ad(isH5Ad);
        h5View.setSpecialTemplate(isSpecialTemplate);
        h5View.setMute(muted);
        if (mediaArea != null) {
            mediaArea.setMute(muted);
        }
        // For the special template, H5 load errors only clear h5PageReady; for others they set
        // h5LoadFailed and send one landing-failure report for this listener.
        h5View.setListener(new H5Listener() {
            private boolean errorReported = false;

            @Override
            public void onError(String msg) {
                if (isSpecialTemplate) {
                    h5PageReady = false;
                } else {
                    h5LoadFailed = true;
                    if (!errorReported) {
                        AdTracker.reportLandingEvent(adModel, "2", source, "");
                        errorReported = true;
                    }
                }
            }

            @Override
            public void onLoaded() {
                h5PageReady = true;
                h5PageFinished = true;
            }

            // Only the special template turns an H5 click into an ad click; the -999 coordinates
            // mark that no touch position is known.
            @Override
            public void onClick(int area, boolean autoDownload, ClickType clickType) {
                if (isSpecialTemplate) {
                    ClickParams clickParams = new ClickParams()
                            .setRawX(-999)
                            .setRawY(-999)
                            .setX(-999)
                            .setY(-999)
                            .setSpeed(0.0)
                            .setAcceleration(0.0)
                            .setClickPosition(6)
                            .setClickSource(1)
                            .setClickType(clickType);
                    reportClickEvent(clickParams, false, "", -1);
                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onClose() {
            }
        });
        h5View.load();
    }

    /**
     * 广告点击事件
     */
    @Override
    public void onViewClick(ViewBase view, boolean autoLanding,
                    String clickArea, int rawX, int rawY, int x, int y) {
        // Template clicks carry both raw and view coordinates and go through performClick with
        // clickCallback, so H5 and web ads are intercepted.
        ClickParams clickParams = new ClickParams()
                .setRawX(rawX)
                .setRawY(rawY)
                .setX(x)
                .setY(y)
                .setClickType(ClickType.CLICK);

        performClick(null, clickParams, clickArea, playableUrlOrKey, clickCallback);
    }


    /**
     * 摇一摇发生事件
     */
    @Override
    public void onViewShake(ViewBase view, boolean autoLanding, String clickArea,
                    int dragDirection, double dropPointSpeed, int dragDisX, int dragDisY, int dropPointX, int dropPointY) {
        // Drag distances are stored as the raw coordinates and the drop point as the view
        // coordinates, with the click type set to shake.
        ClickParams clickParams = new ClickParams()
                .setRawX(dragDisX)
                .setRawY(dragDisY)
                .setX(dropPointX)
                .setY(dropPointY)
                .setClickType(ClickType.SHAKE);

        performClick(null, clickParams, clickArea, playableUrlOrKey, clickCallback);
    }

    /**
     * Interactions carry no position, so -999 is used for all coordinates, and the click area is
     * derived from the view itself.
     */
    @Override
    public void onViewInteract(ViewBase view, ClickEvent touchEvent, boolean autoLanding) {
        String clickArea = ClickAreaUtil.getClickArea(view);
        ClickParams clickParams = new ClickParams()
                .setRawX(-999)
                .setRawY(-999)
                .setX(-999)
                .setY(-999)
                .setClickType(ClickType.SHAKE);

        performClick(touchEvent, clickParams, clickArea, playableUrlOrKey, clickCallback);
    }

    /**
     * Finds the named widgets in the host's virtual tree, configures them, then registers this
     * object for events, adds the host view and starts the video. Registration and playback happen
     * only when the host has a VafContext.
     */
    private void initViews(AdModel adModel, AdParams adParams, Context context) {
        if (adParams != null) {
            sourceAppend = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }
        View virtualView = viewHost.getView();
        if (virtualView instanceof IContainer) {
            ViewBase rootView = ((IContainer) virtualView).getVirtualView();
            if (rootView != null) {
                // Found widgets are kept in fields for later visibility changes and callbacks;
                // templates that lack them leave the fields null.
                homeLayout = rootView.findViewBaseByName("homeLay");
                if (homeLayout != null) {
                    homeLayout.setVisibility(1);
                }
                h5View.attach(this, rootView);
                ViewBase video = rootView.findViewBaseByName("mediaArea");
                if (video instanceof MediaAreaView) {
                    mediaArea = (MediaAreaView) video;
                    mediaArea.setAutoPlay(true);
                    AdMaterial adMaterial = adModel.getAdMaterial();
                    if (adMaterial != null) {
                        mediaArea.setCoverUrl(adMaterial.getCoverUrl());
                        mediaArea.setVideoId(adMaterial.getVideoId());
                    }
                    mediaArea.setPositionId(adModel.getPositionId());
                    mediaArea.setToken(adModel.getToken());
                    if (!showControls) {
                        mediaArea.setShowControls(false);
                    }
                    mediaArea.setCenterCrop(true);
                    mediaArea.setMute(muted);

                }
                // The mute button is shown only for style 4, and either missing template icon
                // makes both built-in assets be used; icons are applied only when both bitmaps
                // load.
                int style = AdStyleUtil.getStyle(adModel);
                ViewBase mute = rootView.findViewBaseByName("mute");
                if (mute instanceof MuteButtonView) {
                    muteView = ((MuteButtonView) mute);
                    if (style == 4) {
                        String image1 = muteView.getMuteIcon();
                        String image2 = muteView.getUnmuteIcon();
                        if (TextUtils.isEmpty(image1) || TextUtils.isEmpty(image2)) {
                            image1 = "vivo_module_afk_ctrl_mute.png";
                            image2 = "vivo_module_afk_ctrl_vol_resume.png";
                        }
                        Bitmap bitmap1 = AssetUtils.getBitmap(context, image1);
                        Bitmap bitmap2 = AssetUtils.getBitmap(context, image2);
                        if (bitmap1 != null && bitmap2 != null) {
                            muteView.setIcons(new Bitmap[]{bitmap1, bitmap2});
                        }
                        if (muted) {
                            muteView.showMuted();
                        } else {
                            muteView.showUnmuted();
                        }
                    } else {
                        mute.setVisibility(2);
                    }
                }

                initTagViews(rootView, adModel, context);
                initCloseViews(rootView);
                initAppInfoViews(rootView, adModel);
                initRatingViews(rootView, adModel, context);
                h5View.initViews(context);
                ViewBase button = rootView.findViewBaseByName("ad_btn");
                if (button instanceof AdButtonView) {
                    adButton = (AdButtonView) button;
                    adButton.setAdModel(adModel);
                }
                h5View.setup();
                // The animation's template key becomes playableUrlOrKey, which is attached to show
                // and click reports.
                ViewBase animation = rootView.findViewBaseByName("anim");
                if (animation instanceof AnimationView) {
                    animView = (AnimationView) animation;
                    playableUrlOrKey = animView.getTemplateKey();
                    animView.setActionListener(this);
                    ViewBase animSlide = rootView.findViewBaseByName("animSlide");
                    animView.bind(this.adModel, animSlide);
                }
            }
            if (viewHost != null) {
                VafContext vafContext = viewHost.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    this.addView(virtualView);
                    initVideo(adModel);
                }
            }
        }
    }

    /**
     * Code 505 goes through the intercepting click handler and also grants the reward; any other
     * code is handled as a plain retention click. Both report the click to the listener.
     */
    public void onDetainImageClick(int x, int y, int actionType, AdModel model, ClickType clickType) {
        boolean autoDownload = AdClickUtil.isImageAutoDownload(model);
        int clickArea = 4;
        if (actionType == 505) {
            ClickParams clickParams = new ClickParams()
                    .setAutoDownload(autoDownload)
                    .setClickPosition(clickArea)
                    .setTriggerSource(1)
                    .setClickSource(1)
                    .setX(x)
                    .setY(y)
                    .setClickType(clickType);
            handleClickWithCallback(clickParams, false, actionType, clickCallback);
            grantReward();
        } else {
            ClickParams clickParams = new ClickParams()
                    .setAutoDownload(autoDownload)
                    .setClickPosition(clickArea)
                    .setTriggerSource(1)
                    .setClickSource(1)
                    .setX(x)
                    .setY(y)
                    .setClickType(clickType);
            handleDetainClick(clickParams);
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /**
     * Skipped when the Activity is finishing. Raw coordinates come from the last dispatched touch;
     * jumpType 2 marks a deeplink jump.
     */
    private void handleDetainClick(ClickParams clickParams) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean isDeeplink = clickParams.jumpType == 2;

            clickParams.setSourceAppend(sourceAppend)
                    .setRequestId(requestId)
                    .setBackUrlInfo(backUrlInfo)
                    .setSceneType(1)
                    .setAdSource(adSourceType)
                    .setRawX(lastTouchX)
                    .setRawY(lastTouchY)
                    .setAcceleration(0.0)
                    .setSpeed(0.0)
                    .setDeeplinkJump(isDeeplink);

            adModel.markClicked();

            AdClickHandler.handle(context, adModel, clickParams);
            reportClickEvent(clickParams, false, "3", -2);
        }
    }

    /**
     * Mirrors the image click: 503 handles the click and grants the reward. Other codes use
     * trigger and click source 2 and the plain retention click path.
     */
    public void onDetainButtonClick(int x, int y, int actionType, AdModel model, ClickType clickType) {
        boolean autoDownload = AdClickUtil.isButtonAutoDownload(model);
        int action = 4;
        if (actionType == 503) {
            ClickParams clickParams = new ClickParams()
                    .setX(x)
                    .setY(y)
                    .setClickPosition(action)
                    .setTriggerSource(1)
                    .setClickSource(1)
                    .setClickType(clickType)
                    .setAutoDownload(autoDownload);
            handleClickWithCallback(clickParams, false, actionType, clickCallback);
            grantReward();
        } else {
            ClickParams clickParams = new ClickParams()
                    .setX(x)
                    .setY(y)
                    .setClickPosition(action)
                    .setTriggerSource(2)
                    .setClickSource(2)
                    .setClickType(clickType)
                    .setAutoDownload(autoDownload);
            handleDetainClick(clickParams);
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /**
     * Sets closing first, so back-press tips stop. Without an ending URL, H5 ads show the end
     * page, web ads open the landing page and close, and others hide the home layout and show the
     * end card. With an ending URL the landing page opens and the ad closes.
     */
    private void onPlayFinished(AdModel adModel) {
        if (animView != null) {
            animView.stop();
        }
        closing = true;
        if (TextUtils.isEmpty(adModel.getEndingUrl())) {
            releaseMediaArea();
            if (isH5Ad) {
                showEndPage(true, 2);
            } else if (adModel.isWebPage()) {
                openLanding(true, 2);
                closeAd(true);
            } else {
                if (homeLayout != null) {
                    homeLayout.setVisibility(2);
                }
                h5View.showEndCard();
                AdTracker.reportLandingEvent(adModel, "3", sourceAppend, "");
            }
        } else {
            releaseMediaArea();
            AdActionUtil.openLandingPage(getContext(), adModel, false, false, backUrlInfo, sourceAppend, -1, 1, adSourceType, false, "", -1, false);
            closeDirectly();
        }
    }

    /**
     * All three close widgets start hidden; an empty close label gets the built-in text for
     * "close".
     */
    private void initCloseViews(ViewBase rootLayout) {
        ViewBase rewardClose = rootLayout.findViewBaseByName("rewardClose");
        if (rewardClose instanceof NativeText) {
            NativeText nativeText = (NativeText) rewardClose;
            rewardClose.setVisibility(2);
            this.rewardCloseText = nativeText;
            if (TextUtils.isEmpty(nativeText.getText())) {
                nativeText.setText("关闭");
            }
        }
        ViewBase rewardCloseDivider = rootLayout.findViewBaseByName("rewardCloseDivider");
        if (rewardCloseDivider instanceof NativeLine) {
            rewardCloseDivider.setVisibility(2);
            closeDivider = (NativeLine) rewardCloseDivider;
        }
        ViewBase rewardCountDown = rootLayout.findViewBaseByName("rewardCountDown");
        if (rewardCountDown instanceof NativeText) {
            rewardCountDown.setVisibility(2);
            countDownText = (NativeText) rewardCountDown;
        }
    }

    /**
     * With a bitmap the tag image shows it, otherwise the tag image is hidden; empty text leaves
     * the template's text unchanged.
     */
    public void setTagInfo(String str, Bitmap bitmap) {
        if (bitmap != null) {
            if (tagImage != null) {
                tagImage.setBitmap(bitmap);
            }
        } else {
            if (tagImage != null) {
                tagImage.setVisibility(2);
            }
        }
        if (tagText == null) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            tagText.setText(str);
        }
    }
    /**
     * With app info the score is clamped to 4.0-5.0 (3.2 shows 4.0, 5.3 shows 5.0) and text fields
     * are filled only where the template left them empty. Without app info every rating and
     * download view is hidden.
     */
    private void initRatingViews(ViewBase rootLayout, AdModel adModel, Context context) {
        AppInfo appInfo = adModel.getAppInfo();
        ViewBase rating = rootLayout.findViewBaseByName("rating");
        ViewBase ratingNum = rootLayout.findViewBaseByName("ratingNum");
        ViewBase ratingDivider = rootLayout.findViewBaseByName("ratingDivider");
        ViewBase downNum = rootLayout.findViewBaseByName("downloadNum");
        ViewBase downIcon = rootLayout.findViewBaseByName("downloadIcon");

        if (appInfo != null) {
            float score = appInfo.getScore();
            if (score < 4.0f) {
                score = 4.0f;
            }
            if (score > 5.0f) {
                score = 5.0f;
            }
            if (rating instanceof RatingView) {
                ((RatingView) rating).setRating(score);
            }
            if (ratingNum instanceof NativeText) {
                NativeText text = (NativeText) ratingNum;
                if (TextUtils.isEmpty(text.getText())) {
                    text.setText(String.valueOf(score));
                }
            }
            if (downNum instanceof NativeText) {
                NativeText text = (NativeText) downNum;
                if (TextUtils.isEmpty(text.getText())) {
                    String num = appInfo.getDownloadCount();
                    if (!TextUtils.isEmpty(num)) {
                        text.setText(num + "人");
                    }
                }
            }
            if (downIcon instanceof NativeImage) {
                NativeImage image = (NativeImage) downIcon;
                if (TextUtils.isEmpty(image.getSrc())) {
                    image.setImageDrawable(AssetUtils.getDrawable(context,
                            "vivo_module_biz_ui_download_gray.png"), true);
                }
            }
        } else {
            if (rating != null) {
                rating.setVisibility(2);
            }
            if (ratingNum != null) {
                ratingNum.setVisibility(2);
            }
            if (ratingDivider != null) {
                ratingDivider.setVisibility(2);
            }
            if (downNum != null) {
                downNum.setVisibility(2);
            }
            if (downIcon != null) {
                downIcon.setVisibility(2);
            }
        }
    }
    /**
     * Playback starts only with a non-empty video URL and a media area; the media callback is set
     * before reload and start so no player event is missed.
     */
    private void initVideo(AdModel adModel) {
        AdMaterial adMaterial = adModel.getAdMaterial();
        playableUrl = "";
        if (adMaterial != null) {
            playableUrl = adMaterial.getVideoUrl();
            if (!TextUtils.isEmpty(playableUrl) && mediaArea != null) {
                mediaArea.setCoverUrl(adMaterial.getCoverUrl());
                mediaArea.setVideoId(adMaterial.getVideoId());
                mediaArea.setPositionId(adModel.getPositionId());
                mediaArea.setToken(adModel.getToken());
                mediaArea.setMute(muted);
                mediaArea.setMediaCallback(mediaCallback);
                mediaArea.reload();
                mediaArea.start();
            }
        }
        // Runs after playback may already have started; from here a non-type-9 or video-less ad
        // reports its show through the stage 0 path.
        if (adModel.getMaterialType() != 9 || TextUtils.isEmpty(playableUrl)) {
            playStage = 0;
        }
    }

    /**
     * Fills the app name, version, size, privacy, permission and developer texts when
     * AdCheckUtils.isValid passes and hides them all otherwise. Template text already present is
     * kept.
     */
    private void initAppInfoViews(ViewBase rootLayout, AdModel adModel) {

        // appName
        ViewBase nativeView1 = rootLayout.findViewBaseByName("appName");
        // versionName
        ViewBase nativeView2 = rootLayout.findViewBaseByName("versionName");
        // pkgSize
        ViewBase nativeView3 = rootLayout.findViewBaseByName("pkgSize");
        // privacy
        ViewBase nativeView4 = rootLayout.findViewBaseByName("privacy");
        // permission
        ViewBase nativeView5 = rootLayout.findViewBaseByName("permission");
        // developerName
        ViewBase nativeView6 = rootLayout.findViewBaseByName("devInfo");

        if (!AdCheckUtils.isValid(adModel)) {
            if (nativeView1 != null) {
                nativeView1.setVisibility(2);
            }
            if (nativeView2 != null) {
                nativeView2.setVisibility(2);
            }
            if (nativeView3 != null) {
                nativeView3.setVisibility(2);
            }
            if (nativeView4 != null) {
                nativeView4.setVisibility(2);
            }
            if (nativeView5 != null) {
                nativeView5.setVisibility(2);
            }
            if (nativeView6 != null) {
                nativeView6.setVisibility(2);
            }
        } else {
            AppInfo appInfo = adModel.getAppInfo();
            if (nativeView1 instanceof NativeText) {
                NativeText text = (NativeText) nativeView1;
                if (TextUtils.isEmpty(text.getText())) {
                    text.setText(appInfo.getName());
                }
            }
            if (nativeView2 instanceof NativeText) {
                NativeText text = (NativeText) nativeView2;
                if (TextUtils.isEmpty(text.getText())) {
                    text.setText(" V" + appInfo.getVersionName());
                }
            }
            if (nativeView3 instanceof NativeText) {
                NativeText text = (NativeText) nativeView3;
                if (TextUtils.isEmpty(text.getText())) {
                    // The size is divided by 1024 with integer division, so 20480 shows as "20MB"
                    // and 1500 as "1MB".
                    text.setText(appInfo.getSize() / 1024L + "MB");
                }
            }
            if (nativeView4 instanceof NativeText) {
                NativeText text = (NativeText) nativeView4;
                if (TextUtils.isEmpty(text.getText())) {
                    text.setText("隐私");
                }
            }
            if (nativeView5 instanceof NativeText) {
                NativeText text = (NativeText) nativeView5;
                if (TextUtils.isEmpty(text.getText())) {
                    text.setText("权限");
                }
            }
            if (nativeView6 instanceof NativeText) {
                NativeText text = (NativeText) nativeView6;
                if (TextUtils.isEmpty(text.getText())) {
                    text.setText(appInfo.getDeveloper());
                }
            }
        }
    }

    /**
     * A new dialog is built on each call; privacy scene 1 comes from the permission action and 0
     * from the privacy action.
     */
    private void showFeedbackDialog(int privacyScene) {
        if (adModel == null) {
            return;
        }
        feedbackDialog = new FeedbackDialog(getContext(), adModel, sourceAppend);
        if (dialogCallback != null) {
            feedbackDialog.setDialogCallback(dialogCallback);
        }
        if (feedbackDialog != null && !feedbackDialog.isShowing()) {
            feedbackDialog.show(privacyScene);
        }
    }

    /**
     * Skipped when the Activity is finishing. It completes the params, marks the model clicked,
     * hands it to AdClickHandler with the callback, and reports with the given action code.
     */
    private void handleClickWithCallback(ClickParams clickParams, boolean reward, int actionType, AdClickHandler.ClickCallback callback) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean isDp = clickParams.jumpType == 2;

            clickParams.setSourceAppend(sourceAppend)
                    .setRequestId(requestId)
                    .setBackUrlInfo(backUrlInfo)
                    .setSceneType(1)
                    .setAdSource(adSourceType)
                    .setDeeplinkJump(isDp);

            adModel.markClicked();
            AdClickHandler.handle(context, adModel, clickParams, callback);
            reportClickEvent(clickParams, reward, "", actionType);
        }
    }

    public void showTip(String tip) {
        if (tipView != null) {
            tipView.show(tip);
        }
    }

    /**
     * Writes the remaining seconds as total minus elapsed and makes the text visible; a negative
     * input skips the update.
     */
    public void updateCountDown(long total, long elapsed) {
        if (total >= 0 && elapsed >= 0) {
            if (countDownText != null) {
                if (countDownText.getVisibility() != 1) {
                    countDownText.setVisibility(1);
                }
                countDownText.setText("奖励发放还有" + (total - elapsed) + "秒");
            }
        }
    }

    /**
     * Sends the monitor click, then the tracker click with extra data. The same requestTime key
     * tells DelayTaskManager a click happened.
     */
    protected void reportClickEvent(ClickParams clickParams, boolean reward, String userProfileReportUrl, int actionType) {
        ClickEvent touchEvent = new ClickEvent(adModel.getAdId());
        touchEvent.setDownTime(clickParams.downTime);
        touchEvent.setUpTime(clickParams.upTime);
        AdReporter.report(adModel, ReportType.CLICK, clickParams.rawX, clickParams.rawY, clickParams.x, clickParams.y,-999,-999,-999,-999,touchEvent, sourceAppend, clickParams.clickTimestamp);

        AdModel adModel = this.adModel;
        Map<String, String> extParams = new HashMap<>();

        // Bonus style is added only for a detain style of 1 with a first bonus entry. For 503 and
        // 505 any style of 10 or more is sent as 10 and lower ones are left out, while for 3 and 4
        // any positive style is sent as is.
        if (actionType == 3
                || actionType == 4
                || actionType == 505
                || actionType == 503) {

            if (adModel != null && adModel.getAdDetail() != null && adModel.getAdDetail().getDetainStyle() == 1) {
                List<BonusItem> bonusItems = adModel.getAdDetail().getBonusList();
                if (bonusItems != null && bonusItems.size() > 0) {
                    BonusItem bonusItem = bonusItems.get(0);
                    if (bonusItem != null) {
                        int bsValue = bonusItem.getStyle();
                        if (actionType == 505
                                || actionType == 503) {
                            if (bsValue >= 10) {
                                extParams.put("bonusStyle", String.valueOf(10));
                            }
                        } else {
                            if (bsValue > 0) {
                                extParams.put("bonusStyle", String.valueOf(bsValue));
                            }
                        }
                    }
                }
            }
        }

        // detainArea tells the two retention clicks apart: 0 for the image (505) and 1 for the
        // button (503).
        if (actionType == 505) {
            extParams.put("detainArea", String.valueOf(0));
        } else if (actionType == 503) {
            extParams.put("detainArea", String.valueOf(1));
        }
        clickParams.setDownloadId(downloadId)
                .setSourceAppend(sourceAppend)
                .setRequestId(requestId)
                .setSceneType(1);
        AdTracker.reportClick(adModel, -1, clickParams, String.valueOf(ReportConfig.Source.value),
                reward, userProfileReportUrl, -999);
        DelayTaskManager.getInstance().notifyClick(requestTime);
    }

    /**
     * Shared tail of performClick: the monitor click, then completed params and a tracker click
     * with the area, source and template key.
     */
    void trackClick(ClickEvent touchEvent, ClickParams clickParams, String clickArea,
                    String clickSource, int clickType, String templateKey) {
        AdReporter.report(adModel, ReportType.CLICK, clickParams.rawX, clickParams.rawY, clickParams.x, clickParams.y, -999, -999, -999, -999, touchEvent, sourceAppend, clickParams.clickTimestamp);
        clickParams.setSourceAppend(sourceAppend)
                .setDownloadId(downloadId)
                .setRequestId(requestId)
                .setSceneType(1);
        AdTracker.reportClick(adModel, clickParams, clickArea, String.valueOf(ReportConfig.Source.value), clickSource, clickType, templateKey);
        DelayTaskManager.getInstance().notifyClick(requestTime);
    }

    /**
     * The listener is told of the click even when the Activity is finishing; the jump and reports
     * happen only when it is not. The download id returned by the handler is stored for later
     * click reports.
     */
    private void performClick(ClickEvent touchEvent, ClickParams clickParams, String clickArea,
                    String templateKey, AdClickHandler.ClickCallback callback) {

        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            clickParams.setClickPosition(-1)
                    .setTriggerSource(-1)
                    .setSourceAppend(sourceAppend)
                    .setRequestId(requestId)
                    .setBackUrlInfo(backUrlInfo)
                    .setSceneType(1)
                    .setAdSource(adSourceType)
                    .setDeeplinkJump(false);

            adModel.markClicked();
            downloadId = AdClickHandler.handle(context, adModel, clickParams, callback);
            trackClick(touchEvent, clickParams, clickArea, "4", -1, templateKey);
        }
    }

}
