/*
 * Controls the roll-ad video overlay: it inflates a layout of cover image, start and retry
 * buttons, countdown, close countdown, volume button and loading, error and completed layouts,
 * then toggles them as the player reports states through onStateChanged, onReady and onRelease.
 * State 1 copies the ad's click type, URLs, names and style from the AdOrder, and later states
 * reuse them: state 4 builds the interactive button after a short delay, and state 2 builds the
 * end-card overlay. Touches on this view, the button area and the cover image become ClickBeans
 * passed to the player's ClickCallback, and every state change is passed on as well.
 * setPlayerControl must run before the view is attached or any event arrives, because nearly every
 * handler casts playerControl to VideoPlayerView and calls it.
 */
package com.norvabex.sspsdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.click.RollCompleteOverlayView;
import com.norvabex.sspsdk.clickhandle.DownloadButtonPresenter;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.callback.ClickCallback;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RollAdControllerView extends BaseVideoView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Kept for inflating the layout, resolving resources and converting dp sizes.
     */
    private Context context;
    private QYNiceImageView coverImage;
    private ImageView centerStartButton; // 开始按钮
    private RelativeLayout bottomLayout; // 底部布局-包含互动按钮和广告标
    private RelativeLayout topLayout;
    private LinearLayout bottomButtonLayout; // 互动按钮
    private TextView countdownText; // 倒计时
    private TextView closeCountdownText; // 关闭倒计时

    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private TextView retryButton; // 重播按钮
    private VolumeMonitor volumeMonitor;
    private LinearLayout completedLayout;
    /**
     * Set to true only by updateCloseCountdown once skipping is enabled and less than one second
     * of close delay remains; onClick stops playback from the close text only while this is true.
     */
    private boolean closeReady = false; // 关闭是否可以点击，未开启本地的关闭按钮常量为false

    private DownloadButtonView downloadButton = null;
    private TextView textButton = null;

    /**
     * Stays UNKNOWN until state 1 reads the ad; while UNKNOWN no button is built and every touch
     * is ignored.
     */
    private ActionType interactType = ActionType.UNKNOWN;
    private String clickUrl = "";
    private String appIconUrl = "";
    private String appName = "";
    private String apkName = "";
    private String buttonText = "";
    /**
     * A value of 1 limits click reporting to the button area, so touches on this view and the
     * cover image are dropped. JSONObject.optInt returns 0 when "interactiveStyle" is missing, so
     * such ads report touches on all three areas.
     */
    private int interactStyle = 1;
    private String backgroundUrl = "";
    /**
     * Read only by updateCloseCountdown, so it must be set before state 1 or a position update for
     * the close text to appear.
     */
    private boolean skipEnabled = false;
    /**
     * Starts true, so the first gain of focus does nothing; it becomes false only when losing
     * focus actually paused playback. Regaining focus then resumes only playback that this view
     * paused itself.
     */
    private AtomicBoolean focusHandled = new AtomicBoolean(true);
    /**
     * Initial mute state comes from the constructor; the volume button flips it and updateVolume
     * applies it.
     */
    boolean muted = false;
    ImageView volumeButton;

    /**
     * Views are found before the VolumeMonitor is created; the player control is not set yet, so
     * nothing here touches playback.
     */
    public RollAdControllerView(Context context, boolean muted) {
        super(context);
        this.context = context;
        this.muted = muted;
        initViews();
        initController();
    }

    /**
     * 展示全窗口END_CARD
     */
    private void showEndCard() {
        // Used by state 9 and onRelease; the cover image stays behind the completed layout, whose
        // content is built in state 2.
        volumeButton.setVisibility(INVISIBLE);
        this.coverImage.setVisibility(VISIBLE);
        this.completedLayout.setVisibility(VISIBLE);
        this.bottomLayout.setVisibility(GONE);
    }

    /**
     * 初始化控制器一次性元素
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Attaching to this view (third argument true) lets the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(this.context).inflate(R.layout.qy_layout_roll_ad_video_palyer_controller, this, true);

        this.centerStartButton = findViewById(R.id.qy_roll_ad_player_center_start);
        this.coverImage = findViewById(R.id.qy_roll_ad_player_image);
        this.topLayout = findViewById(R.id.qy_roll_ad_player_top);
        this.countdownText = findViewById(R.id.qy_roll_ad_player_countdown);
        this.closeCountdownText = findViewById(R.id.qy_roll_ad_player_close_countdown);
        this.bottomLayout = findViewById(R.id.qy_roll_ad_player_bottom);

        this.bottomButtonLayout = findViewById(R.id.qy_roll_ad_player_bottom_button);
        this.loadingLayout = findViewById(R.id.qy_roll_ad_player_loading);
        this.errorLayout = findViewById(R.id.qy_roll_ad_player_error);
        this.retryButton = findViewById(R.id.qy_roll_ad_player_retry);
        this.completedLayout = findViewById(R.id.qy_roll_ad_player_completed);

        this.volumeButton = findViewById(R.id.qy_roll_ad_player_volume);

        this.centerStartButton.setOnClickListener(this);
        this.retryButton.setOnClickListener(this);

        this.closeCountdownText.setOnClickListener(this);
        // Cover image touches go to onTouch, which reports them as graphic-layer clicks unless
        // interactStyle is 1.
        this.coverImage.setOnTouchListener(this);
        volumeButton.setOnClickListener(this);

        // Touches on this whole view also reach onTouch with view == this, which reports them as
        // player-area clicks.
        setOnTouchListener(this);
    }

    private void initController() {
        volumeMonitor = new VolumeMonitor(context);
    }

    /**
     * 配置互动按钮
     */
    public void refreshInteractButton() {
        // Called from the delayed task posted in state 4; without a known click type there is
        // nothing to show.
        if (ActionType.UNKNOWN.equals(interactType)) {
            return;
        }
        // The button is 100x30 dp, pinned to the bottom-right corner with a 55 dp right margin and
        // 10 dp bottom margin.
        int width = DimenUtils.dp2px(context, 100);
        int height = DimenUtils.dp2px(context, 30);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DimenUtils.dp2px(context, 55);
        layoutParams.bottomMargin = DimenUtils.dp2px(context, 10);
        this.bottomButtonLayout.setLayoutParams(layoutParams);

        // State 4 can fire more than once, so the old button is removed first to keep the layout
        // from stacking buttons.
        bottomButtonLayout.removeAllViews();

        // Cleared so onTouch does not attach the tag and click type of a download button from an
        // earlier call.
        this.downloadButton = null;
        this.textButton = null;

        if (ActionType.DIRECT_DOWNLOAD.equals(interactType)) {
            this.downloadButton = new DownloadButtonView(this.getContext());
            this.downloadButton.setHeight(height);
            this.downloadButton.setWidth(width);
            // The presenter is bound to the click URL and apk name read in state 1 and then handed
            // to the button.
            DownloadButtonPresenter presenter = new DownloadButtonPresenter(this.downloadButton, null);
            presenter.bind(clickUrl, apkName);
            this.downloadButton.setPresenter(presenter);
        } else if (!ActionType.UNKNOWN.equals(interactType)) {
            this.textButton = new TextView(this.getContext());
            // View.setBackground needs API 16; older devices get a plain background color instead
            // of the rounded drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textButton.setBackground(ContextCompat.getDrawable(context, R.drawable.qy_player_button_corners_bg));
            } else {
                textButton.setBackgroundColor(ContextCompat.getColor(context, R.color.qy_button_bg));
            }
            textButton.setTextColor(ContextCompat.getColor(context, R.color.qy_player_btn_text_color));
            textButton.setText(this.buttonText);
            textButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,14);
            textButton.setGravity(Gravity.CENTER);
            textButton.setWidth(width);
            textButton.setHeight(height);
        }
        // 根据按钮的存在与否，确定加入哪个view
        if (this.downloadButton != null) {
            this.bottomButtonLayout.addView(this.downloadButton); // 下载按钮
        } else if (this.textButton != null) {
            this.bottomButtonLayout.addView(this.textButton); // 文字按钮
        }
        // The button area is shown and its touches reported as BUTTON clicks whatever the
        // interactStyle.
        this.bottomButtonLayout.setVisibility(VISIBLE);
        this.bottomButtonLayout.setOnTouchListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttachedToWindow() {
        // Playback starts as soon as the view is attached, so the player control must already be
        // set or this throws NullPointerException.
        super.onAttachedToWindow();
        ((VideoPlayerView) this.playerControl).start(); // 启动播放
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Acts as a play/pause toggle: idle starts, playing, buffering-while-playing or prepared
        // pauses, and paused, buffering-while-paused or interrupted resumes; any other state is
        // ignored. onWindowFocusChanged also drives it through performClick.
        if (v == this.centerStartButton) { // 手动点击“中间开始”按钮
            if (((VideoPlayerView) playerControl).isIdle()) { // 播放之前
                ((VideoPlayerView) playerControl).start();
                return;
            }
            if (((VideoPlayerView) playerControl).isPlaying() || ((VideoPlayerView) playerControl).isBufferingPlaying()
                || ((VideoPlayerView) playerControl).isPrepared()) {
                ((VideoPlayerView) playerControl).pause(); // 播放器暂停
                return;
            }
            if (((VideoPlayerView) playerControl).isPaused() || ((VideoPlayerView) playerControl).isBufferingPaused()
                || ((VideoPlayerView) playerControl).isInterrupted()) {
                ((VideoPlayerView) playerControl).start(); // 播放器重播
                return;
            }
            return;
        }

        if (v == this.retryButton) {// 手动点击“重播”按钮
            ((VideoPlayerView) playerControl).start(); // 播放器重播
            return;
        }


        // Until the close delay has run out, taps on the close text do nothing.
        if (v == this.closeCountdownText) {
            if (closeReady) {
                // State 12 runs first so the volume monitor is unregistered and the callback told
                // before the player stops.
                onStateChanged(12); // 完成播放，停止
                ((VideoPlayerView) playerControl).stop();
            }
        }

        // Each tap flips the mute flag and applies it at once to the player and the icon.
        if (v == volumeButton) {
            muted = !muted;
            updateVolume(muted);
        }
    }



    @Override
    public void onDetachedFromWindow() {
        // Pausing on detach keeps audio from playing off screen; the monitor is registered again
        // the next time state 4 arrives.
        super.onDetachedFromWindow();
        ((VideoPlayerView) playerControl).pause(); // 播放器暂停
        volumeButton.setVisibility(INVISIBLE);
        if (null != volumeMonitor) {
            volumeMonitor.unregister();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is reported, but every event is consumed (true) so the touched view
        // keeps receiving the gesture without a second report.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        // 没有互动按钮不响应各种点击事件
        if (ActionType.UNKNOWN.equals(interactType)) {
            return true;
        }
        // Player area is the default, used when the touched view is this controller itself.
        ClickArea clickArea = ClickArea.CLICK_AREA_PLAYER;
        if (view == this) {
            // 互动样式1不回调播放区域
            if (interactStyle == 1) {
                return true;
            }
        } else if (view == this.bottomButtonLayout) {
            clickArea = ClickArea.BUTTON;
        } else if (view == this.coverImage) {
            if (interactStyle == 1) {
                return true;
            }
            clickArea = ClickArea.LAYER_GRAPHIC;
        } else {
            // 其余不回调
            return true;
        }
        // For example, with interactStyle 2 a tap on the cover image yields LAYER_GRAPHIC with the
        // raw screen coordinates, while the same tap with style 1 returns above without a report.
        ClickBean click = new ClickBean.ClickBeanBuilder()
                .setClickArea(clickArea)
                .setView(view)
                .setLabel(ViewUtils.getViewLabel(view))
                .setPosition(motionEvent.getRawX(), motionEvent.getRawY()).build();
        // Only download buttons carry a tag and click type; for text buttons the bean keeps its
        // defaults.
        if (downloadButton != null) {
            click.setTag(downloadButton.getButtonTag());
            click.setClickType(downloadButton.getClickType());
        }
        // 广告区域响应SDK回调
        ClickCallback callback = ((VideoPlayerView) playerControl).getCallback();
        if (callback != null) {
            callback.onPlayerClick(click);
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // 只有从失去焦点恢复为获得焦点时才操作
            if (focusHandled.compareAndSet(false , true)) {
                // Resuming goes through the start button's toggle, so a paused or interrupted
                // player is started again.
                if (((VideoPlayerView) playerControl).isPaused() || ((VideoPlayerView) playerControl).isInterrupted()) {
                    centerStartButton.performClick();
                }
                if (((VideoPlayerView) playerControl).isError()) {
                    // A player that failed while the window lacked focus is handled once focus
                    // comes back.
                    PlayerUtils.handleError(context);
                }
            }
        } else {
            // Losing focus while playback is active pauses it through the toggle and records that
            // this view did the pausing.
            if (((VideoPlayerView) playerControl).isPlaying() || ((VideoPlayerView) playerControl).isPrepared()
                || ((VideoPlayerView) playerControl).isBufferingPlaying()) {
                centerStartButton.performClick();
                focusHandled.set(false);
            }
        }
    }

    /**
     * Has no effect on the close text until the next updateCloseCountdown call, in state 1 or on a
     * position update.
     */
    public void setSkipEnabled(boolean enabled) {
        skipEnabled = enabled;
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStateChanged(int state) {
        // The switch only changes the UI; every state, listed here or not, is still passed to the
        // callback after it.
        switch (state) {
            case 9:
                showEndCard();
                break;
            case -1:
                this.loadingLayout.setVisibility(GONE);
                break;
            case 1:
                // With no player control the ad fields keep their defaults, but the layout below
                // is still reset.
                PlayerBridge control = playerControl;
                if (control != null) {
                    // 广告初始化数据
                    AdOrder adOrder = ((VideoPlayerView) control).getAdOrder();
                    interactType = adOrder.getClickType();
                    clickUrl = adOrder.getClickThroughUrl();
                    buttonText = adOrder.getButtonTitle();
                    JSONObject jsonObject = adOrder.getCreativeObject();
                    // optString returns "" for missing keys, so missing fields leave empty strings
                    // rather than null.
                    appIconUrl = jsonObject.optString("appIcon");
                    appName = jsonObject.optString("appName");
                    apkName = jsonObject.optString("apkName");
                    interactStyle = jsonObject.optInt("interactiveStyle");
                    backgroundUrl = jsonObject.optString("background");
                    // 初始化倒计时时间，开始播放之前 广告剩余时间
                    countdownText.setText(String.format(Locale.ENGLISH, "%d", ((VideoPlayerView) playerControl).getDuration() / 1000));
                    // 更新是否可以关闭倒计时
                    updateCloseCountdown(((VideoPlayerView) playerControl).getCloseDelay());
                    // 没有互动按钮时隐藏按钮区域
                    if (ActionType.UNKNOWN.equals(interactType)) {
                        // Hidden here because refreshInteractButton returns early for UNKNOWN and
                        // would never fill the area.
                        bottomButtonLayout.setVisibility(GONE);
                    }
                }
                // 初始化音量设置
                updateVolume(muted);
                // 隐藏手动点击的中间按钮
                this.loadingLayout.setVisibility(VISIBLE);
                this.errorLayout.setVisibility(GONE);
                this.completedLayout.setVisibility(GONE);
                this.topLayout.setVisibility(VISIBLE);
                this.bottomLayout.setVisibility(VISIBLE);
                this.centerStartButton.setVisibility(GONE);
                break;
            case 3:
                ((VideoPlayerView) playerControl).start();
                break;
            case 4: // 广告播放中
                volumeButton.setVisibility(VISIBLE);
                // A fresh listener is registered each time playback starts; states 11 and 12 and
                // detaching unregister it.
                volumeMonitor.setVolumeListener(new MuteToggleListener(this));
                volumeMonitor.register();
                // Runs on the UI thread 100 ms later; refreshInteractButton clears any earlier
                // button, so repeated posts leave one.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟添加互动按钮
                        refreshInteractButton();
                    }
                }, 100);
                // The cover is hidden so the video surface shows, and the loading and error
                // layouts are cleared.
                coverImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                topLayout.setVisibility(VISIBLE);
                bottomLayout.setVisibility(VISIBLE);
                break;
            case 6:
            case 7:
                // States 6 and 7 show the loading layout.
                this.loadingLayout.setVisibility(VISIBLE);
                break;
            case 11:
            case 12:
                // States 11 and 12 hide the volume button and stop volume monitoring.
                volumeButton.setVisibility(INVISIBLE);
                if (null != volumeMonitor) {
                    volumeMonitor.unregister();
                }
                break;
            case 2:
                // The background image from the creative becomes the cover shown behind the end
                // card, and only when the URL is not empty.
                if (coverImage != null && !TextUtils.isEmpty(backgroundUrl)) {
                    coverImage.setImageUrl(backgroundUrl);
                }
                // 构建结束页
                this.completedLayout.removeAllViews();
                RollCompleteOverlayView overlayView = new RollCompleteOverlayView(getContext());
                // The first argument picks the download variant when the click type is
                // DIRECT_DOWNLOAD; the other fields come from state 1.
                overlayView.bindView(ActionType.DIRECT_DOWNLOAD.equals(interactType), appName,
                    apkName, clickUrl, appIconUrl, buttonText);
                // Overlay clicks reach the same ClickCallback as touches on the player.
                overlayView.setClickListener(new ClickForwarder(this));
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.completedLayout.addView(overlayView, layoutParams);
            break;
        }
        // 回调当前状态变化
        ClickCallback callback = ((VideoPlayerView) playerControl).getCallback();
        if (callback != null) {
            callback.onPlayerStateChanged(state);
        }
    }

    @Override
    protected void onRelease() {
        // The countdown text is hidden before the end card is shown.
        this.countdownText.setVisibility(GONE);
        showEndCard();
    }

    /**
     * 更新可以关闭状态下的文案展示
     *
     * @param closeDelay 开放可关闭间隔
     */
    private void updateCloseCountdown(int closeDelay) {
        // Integer.MAX_VALUE as the delay skips the close text entirely.
        if (closeDelay == Integer.MAX_VALUE) {
            return;
        }
        if (!skipEnabled) {
            return;
        }
        this.closeCountdownText.setVisibility(VISIBLE);
        // The delay is in milliseconds: 3500 gives 3 and shows "3s 后可关闭广告"; 800 gives 0, which
        // enables closing and shows "关闭广告".
        int count = closeDelay / 1000;
        if (count > 0) {
            closeCountdownText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%ds 后可关闭广告", count));
        } else {
            closeReady = true;
            closeCountdownText.setText("关闭广告");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPositionChanged(int position, int duration, int bufferedPosition, int closeDelay) {
        // While bufferedPosition is below duration, only state 11 is reported to the callback and
        // neither countdown changes.
        if (bufferedPosition < duration) {
            ClickCallback callback = ((VideoPlayerView) playerControl).getCallback();
            if (callback != null) {
                callback.onPlayerStateChanged(11); // 回调播控动作
            }
            return;
        }
        // For example, bufferedPosition 20000 and duration 5000 display "15".
        this.countdownText.setText(String.valueOf((bufferedPosition - duration) / 1000)); // 剩余秒数
        updateCloseCountdown(closeDelay);
        // Progress is reported only while the player is playing, and it carries the duration
        // argument.
        if (((VideoPlayerView)playerControl).isPlaying()) {
            ClickCallback callback = ((VideoPlayerView) playerControl).getCallback();
            if (callback != null) {
                callback.onPlayerProgress(duration); // 视频播放过程中回调
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPlayerControl(PlayerBridge control) {
        // Every later use casts this to VideoPlayerView, so any other PlayerBridge makes those
        // calls throw.
        playerControl = control;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onReady() {
        // Pre-play layout: only the start button and cover image stay visible.
        this.centerStartButton.setVisibility(VISIBLE);
        this.coverImage.setVisibility(VISIBLE);
        this.bottomLayout.setVisibility(GONE);
        this.topLayout.setVisibility(GONE);
        this.loadingLayout.setVisibility(GONE);
        this.errorLayout.setVisibility(GONE);
        this.completedLayout.setVisibility(GONE);
    }

    /**
     * Muting sets both channels to 0; unmuting uses the volume reported by the VolumeMonitor for
     * both channels and swaps the icon.
     */
    private void updateVolume(boolean muted) {
        if (muted) {
            ((VideoPlayerView)playerControl).setVolume(0,0);
            volumeButton.setImageResource(R.drawable.qy_ic_player_mute);
        } else {
            float volume = volumeMonitor.getVolume();
            ((VideoPlayerView)playerControl).setVolume(volume, volume);
            volumeButton.setImageResource(R.drawable.qy_ic_player_unmute);
        }
    }
}
