/*
 * Drives the controls of a banner video ad around a separate player. Integer states arriving
 * through onStateChanged switch the cover, loading, error, completion and volume views. Start,
 * prepare, pause, progress, error and completion events go to the listener, which is cast to
 * EventReporter. A RepeatTimer reports when the view becomes visible or hidden, and together with
 * WindowFocusHandler and ConnectivityHandler it calls startPlayback, togglePlayback and
 * pausePlayback. setVideoInfo and setPlayerControl must be called before the view is attached,
 * because attaching and the state callbacks read videoInfo and cast playerControl to
 * VideoPlayerView. The mute flag and the saved position are shared with those helper classes.
 */
package com.norvabex.sspsdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.RequiresApi;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.QyVideoPlayOption;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ad.banner.EventReporter;
import com.norvabex.sspsdk.banner.ResponseListener;
import com.norvabex.sspsdk.click.RollCompleteOverlayView;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.request.ResponseParser;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.RepeatTimer;

import org.json.JSONObject;

public class BannerVideoView extends BaseVideoView implements View.OnClickListener {

    /**
     * Has no members; a listener set here must also implement EventReporter, because every place
     * that reports an event casts it to that type.
     */
    public interface BannerListener{

    }

    private Context context;
    private QyBannerStyle style;
    private boolean hideTitle;
    private boolean hideVolume;
    private FrameLayout centerStartView;
    ImageView volumeButton;
    QYNiceImageView coverImage;
    private LinearLayout errorView;
    private TextView retryButton;
    private TextView replayButton;
    private FrameLayout completedView;
    private View blankView;
    private LinearLayout loadingView;

    private AudioManager audioManager;

    /**
     * Created on the first startTimer call and reused afterwards; its visible and hidden callbacks
     * go to playbackListener.
     */
    private RepeatTimer progressTimer;

    ResponseListener videoInfo;

    BannerListener listener;

    // 运行过程中是否播放
    private boolean playing;

    private VolumeMonitor volumeMonitor;

    /**
     * This and the app fields below are filled from the ad order and its creative JSON in the
     * state 1 branch, and read when the completion overlay is built.
     */
    private ActionType deliveryType = ActionType.UNKNOWN;
    private String appUrl = "";
    private String appIcon = "";
    private String appName = "";
    private String apkName = "";
    /**
     * Package-visible so ThumbnailTask can read the video URL stored in the state 1 branch.
     */
    String videoPath = "";
    private String backgroundUrl = "";
    private String adTag = "";

    /**
     * Starts as muted; setVideoInfo replaces it with the info's flag, the volume button flips it,
     * and VolumeChangeHandler sets it to whether the system volume is zero.
     */
    boolean muted = true;

    /**
     * True after any click that starts or resumes playback and cleared when state 11 arrives; it
     * decides whether startPlayback hands the ad order to the player again and how isVideoPlaying
     * reads the visible flag.
     */
    private boolean userStarted = false;

    public BannerVideoView(Context context,
            final QyBannerStyle style,
            final boolean hideTitle,
            final boolean hideVolume) {
        super(context);
        this.context = context;
        this.style = style;
        this.hideTitle = hideTitle;
        this.hideVolume = hideVolume;

        initViews();

        initVolume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Resumes visibility polling on attach unless the ad already finished; videoInfo must be
        // set by now because it is read without a null check.
        if (!videoInfo.isCompleted()) {
            startTimer();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry and replay restart from a reset player and the volume button only toggles mute;
        // the other registered views, the center start view and the error view, resume playback
        // through togglePlayback.
        if (v == retryButton || v == replayButton) {
            userStarted = true;
            startPlayback();
        } else if (v == volumeButton) {
            muted = !muted;
            applyMute(muted);
        } else {
            userStarted = true;
            togglePlayback(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("ssp_player", "onDetachedFromWindow: ", null);
        // Pausing first stores the position in videoInfo so a later state 3 can seek back to it;
        // unregistering stops the receiver from calling into this view.
        pausePlayback();
        stopTimer();
        if (volumeMonitor != null) {
            volumeMonitor.unregister();
        }
    }

    private void initViews() {
        LayoutInflater.from(context)
                .inflate(R.layout.qy_layout_banner_video_ad_palyer_controller, this, true);

        centerStartView = findViewById(R.id.qy_banner_ad_player_center_start);
        volumeButton = findViewById(R.id.qy_banner_ad_player_volume);
        coverImage = findViewById(R.id.qy_banner_ad_player_cover_image);
        errorView = findViewById(R.id.qy_banner_ad_player_error);
        retryButton = findViewById(R.id.qy_banner_ad_player_retry);
        replayButton = findViewById(R.id.qy_banner_ad_player_completed_replay);
        completedView = findViewById(R.id.qy_banner_ad_player_completed);
        loadingView = findViewById(R.id.qy_banner_ad_player_loading);
        blankView = findViewById(R.id.qy_banner_ad_player_blank);

        // With the volume hidden, the button gets no click listener, so it can never toggle mute.
        if (hideVolume) {
            volumeButton.setVisibility(GONE);
        } else {
            volumeButton.setOnClickListener(this);
        }
        centerStartView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        errorView.setOnClickListener(this);

        //标题是否展示
        blankView.setVisibility(this.style == QyBannerStyle.QYBANNER_TITLEIN && !hideTitle ? VISIBLE : GONE);
    }

    private void initVolume() {
        volumeMonitor = new VolumeMonitor(context);//用于监听音量变化，同时也负责监听网络的变化。
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);//音量控制类
    }

    /**
     * Restarts from the beginning by resetting both the player and the ad info, then starts
     * polling again so the visibility callbacks can drive playback. Does nothing until both
     * setPlayerControl and setVideoInfo have been called.
     */
    final void startPlayback() {
        if (playerControl == null || videoInfo == null) {
            return;
        }

        ((VideoPlayerView) playerControl).reset();

        videoInfo.reset();
        // Only a user-started run hands the ad order back to the player after the reset.
        if (userStarted) {
            ((VideoPlayerView) playerControl).setAdOrder(videoInfo.getAdOrder());
        }

        startTimer();
    }

    /**
     * Shared by every start of progressTimer; it records visibility in playing and pauses or
     * resumes depending on the current state.
     */
    private RepeatTimer.RepeatTimerListener playbackListener =
            new RepeatTimer.RepeatTimerListener() {
        @Override
        public void onInvisible() {
            playing = false;
            // Only a view in state 4 is paused when it goes out of view; other states are left
            // alone.
            if (videoInfo.getState() == 4) {
                pausePlayback();
            }
        }

        @Override
        public void onVisible() {
            playing = true;
            // Resumes only from states 2 or 5, and only when isVideoPlaying allows it, since
            // togglePlayback(false) does nothing.
            if (videoInfo.getState() == 2 || videoInfo.getState() == 5) {
                togglePlayback(isVideoPlaying());
            }
        }
    };

    final void startTimer() {
        if (progressTimer == null) {
            progressTimer = new RepeatTimer(this, 0.5f, 200L);
        }
        progressTimer.start(playbackListener);
    }

    final void stopTimer() {
        if (progressTimer != null) {
            progressTimer.stop();
        }
    }

    /**
     * User-started, non-autoplay ads follow the visible flag alone; every other case needs both
     * visibility and autoplay. For example, autoplay off with no click gives false even while
     * visible, while autoplay on gives the visible flag whether or not the user clicked.
     */
    public boolean isVideoPlaying() {
        return userStarted && !videoInfo.isAutoPlay() ? playing : playing && videoInfo.isAutoPlay();
    }

    /**
     * Releases the player, drops every child view including the inflated controller layout, and
     * clears the ResponseParser registry.
     */
    public void release() {
        if (playerControl != null) {
            ((VideoPlayerView) playerControl).release();
        }
        removeAllViews();
        ResponseParser.clearRegistry();
    }

    @Override
    protected void onRelease() {

    }

    /**
     * In state 1 the start button shows while playing is false and the loading view while it is
     * true, with the cover under either. State 5 shows the start button and cover, -1 the error
     * view, and 11 the completion view and replay button. Any other state, such as 4, hides all of
     * these except possibly the volume button.
     */
    private void updateVisibility(int state) {
        centerStartView.setVisibility((state == 1 && !playing) || state == 5 ? VISIBLE : GONE);
        loadingView.setVisibility(state == 1 && playing ? VISIBLE : GONE);
        coverImage.setVisibility((state == 1 || state == 5) ? VISIBLE : GONE);
        errorView.setVisibility(state == -1 ? VISIBLE : GONE);
        completedView.setVisibility(state == 11 ? VISIBLE : GONE);
        replayButton.setVisibility(state == 11 ? VISIBLE : GONE);
        // The volume button hides on completion, for the strip style, or when the volume was
        // hidden at construction.
        volumeButton.setVisibility(state == 11 || style == QyBannerStyle.QYBANNER_STRIP || hideVolume ? GONE : VISIBLE);
    }

    final void pausePlayback() {
        // Saves where to resume: the full duration if the ad completed, otherwise the current
        // position. State 0 skips the save; any other state needs playerControl to be set already.
        if (videoInfo != null && videoInfo.getState() != 0) {
            final int position = videoInfo.isCompleted() ? ((VideoPlayerView) playerControl).getDuration() : ((VideoPlayerView) playerControl).getCurrentPosition();
            videoInfo.setPosition(position);
        }
        if (playerControl != null) {
            ((VideoPlayerView) playerControl).pause();
        }
    }

    /*
    * Sets the associated player control.
    * */
    @Override
    public void setPlayerControl(PlayerBridge playerControl) {
        this.playerControl = playerControl;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    /*
    * Sets necessary information for this player to play the ad.
    * */
    public void setVideoInfo(ResponseListener info) {
        // Also seeds the mute flag from the info, replacing the muted default.
        videoInfo = info;
        muted = info.isMuted();
    }

    @MainThread
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onStateChanged(int state) {
        switch (state) {
            // Listeners are set before register because register builds its intent filter only
            // from the listeners present at that moment. The volume listener is skipped when the
            // button is hidden, and the connectivity listener is added only for the WIFI play
            // option.
            case 4:
                if (!hideVolume) {
                    volumeMonitor.setVolumeListener(new VolumeChangeHandler(this));
                }
                if (videoInfo.getPlayOption() == QyVideoPlayOption.WIFI) {
                    volumeMonitor.setConnectivityListener(new ConnectivityHandler(this));
                }
                if (!hideVolume || videoInfo.getPlayOption() == QyVideoPlayOption.WIFI) {
                    volumeMonitor.register();
                }
                applyMute(muted);
                updateVisibility(4);
                if (listener != null && playerControl != null) {
                    final int position = ((VideoPlayerView) playerControl).getCurrentPosition();
                    ((EventReporter) listener).onStarted(position);
                }
                break;
            case 3:
                // Starts the player only when isVideoPlaying allows it, then seeks to the position
                // saved by pausePlayback; a saved position of 0 needs no seek.
                if (isVideoPlaying()) {
                    ((VideoPlayerView) playerControl).start();
                    final int position = videoInfo != null ? videoInfo.getPosition() : 0;
                    if (position > 0) {
                        ((VideoPlayerView) playerControl).seekTo((long) position);
                    }
                }
                break;
            case 2:
                if (listener != null && playerControl != null) {
                    final int duration = ((VideoPlayerView) playerControl).getDuration();
                    ((EventReporter) listener).onPrepared(duration);
                }
                break;
            case 11:
                    // The completion view is rebuilt, then polling stops, the monitor is
                    // unregistered and the duration is reported.
                    updateVisibility(11);
                    // Old children are removed first so repeated completions do not stack images
                    // or overlays.
                    completedView.removeAllViews();
                    // A creative background image takes priority; otherwise the extracted
                    // thumbnail is shown if one exists, and if not the area stays empty.
                    if (!TextUtils.isEmpty(backgroundUrl)) {
                        QYNiceImageView niceImageView = new QYNiceImageView(context);
                        niceImageView.setImageUrl(backgroundUrl);
                        completedView.addView(niceImageView);
                    } else {
                        Bitmap thumbnail = videoInfo.getThumbnail();
                        if (thumbnail != null) {
                            ImageView imageView = new ImageView(context);
                            imageView.setImageBitmap(thumbnail);
                            completedView.addView(imageView);
                        }
                    }
                    // The overlay is told whether the click type is DIRECT_DOWNLOAD and gets the
                    // app fields read in state 1; its clicks reach the listener through
                    // ResultForwarder.
                    if (videoInfo.shouldShowOverlay()) {
                        RollCompleteOverlayView rollCompleteOverlayView = new RollCompleteOverlayView(this.getContext());
                        rollCompleteOverlayView.setClickListener(new ResultForwarder(this));
                        rollCompleteOverlayView.bindView(ActionType.DIRECT_DOWNLOAD.equals(this.deliveryType), appName, apkName, appUrl, appIcon, adTag);
                        completedView.addView(rollCompleteOverlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                    stopTimer();
                    // unregister also clears both monitor listeners, so state 4 sets them again
                    // before the next register.
                    if (volumeMonitor != null) {
                    volumeMonitor.unregister();
                    }
                    if (listener != null && playerControl != null) {
                        final int duration = ((VideoPlayerView) playerControl).getDuration();
                        ((EventReporter) listener).onCompleted(duration);
                    }
                // Cleared so the next run follows the autoplay path in isVideoPlaying until the
                // user clicks again.
                userStarted = false;
                break;
            case -1:
                updateVisibility(-1);
                if (listener != null && playerControl != null) {
                    final int position = ((VideoPlayerView) playerControl).getCurrentPosition();
                    ((EventReporter) listener).onError(position);
                }
                break;
            // State 1 copies the ad's click type, click-through URL, video URL, button title and
            // creative fields into this view, then prepares the cover.
            case 1:
                applyMute(muted);
                getViewTreeObserver().addOnWindowFocusChangeListener(new WindowFocusHandler(this));
                final AdOrder ad = videoInfo.getAdOrder();
                deliveryType = ad.getClickType();
                appUrl = ad.getClickThroughUrl();
                videoPath = ad.getUrl();
                adTag = ad.getButtonTitle();
                // parse creative object
                JSONObject creative = ad.getCreativeObject();
                // getCreativeObject must return non-null here; missing keys give empty strings
                // from optString.
                appIcon = creative.optString("appIcon");
                appName = creative.optString("appName");
                apkName = creative.optString("apkName");
                backgroundUrl = creative.optString("background");
                // A background URL becomes the cover; without one, a frame is extracted on the
                // default background pool, but only if no thumbnail is cached yet.
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    coverImage.setImageUrl(backgroundUrl);
                } else {
                    if (videoInfo.getThumbnail() == null) {
                        ThreadPools.getDefaultScheduler().execute(new ThumbnailTask(this));
                    }
                }
                updateVisibility(1);
                break;
            case 5:
                updateVisibility(5);
                if (listener != null && playerControl != null) {
                    final int position = ((VideoPlayerView) playerControl).getCurrentPosition();
                    ((EventReporter) listener).onPaused(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSizeChanged(int width, int height) {

    }

    /**
     * Muted sets both player channels to 0; unmuted uses the monitor's current music stream volume
     * for both channels. Both paths cast playerControl, so it must be set.
     */
    private void applyMute(boolean muted) {
        if (muted) {
            ((VideoPlayerView) playerControl).setVolume(0f, 0f);
            volumeButton.setImageResource(R.drawable.qy_ic_player_mute);
        } else {
            float level = volumeMonitor.getVolume();
            ((VideoPlayerView) playerControl).setVolume(level, level);
            volumeButton.setImageResource(R.drawable.qy_ic_player_unmute);
        }
    }

    @Override
    protected void onPositionChanged(int total, int position, int width, int height) {
        if (listener == null) {
            return;
        }
        // Position callbacks are dropped whenever the player reports it is not playing.
        if (((VideoPlayerView) playerControl).isPlaying()) {
            ((EventReporter) listener).onProgress(position);
        }
    }

    /**
     * false is a no-op; true restarts a completed ad through startPlayback and otherwise resumes
     * the player where it is.
     */
    void togglePlayback(boolean resume) {
        if (playerControl == null) {
            return;
        }
        if (resume) {
            if (videoInfo.isCompleted()) {
                startPlayback();
            } else {
                ((VideoPlayerView) playerControl).start();
            }
        }
    }

    @Override
    protected void onReady() {}

}
