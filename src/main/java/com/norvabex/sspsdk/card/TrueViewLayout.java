/*
 * Builds and runs a rewarded-video ad screen as a ConstraintLayout. It holds a video player, an ad
 * card, a mute icon, a countdown button with an optional close label, a close icon and a source
 * badge. A Builder supplies the activity, ad order, callback, mute flag and style, and the
 * constructor derives reward and close timings, creates the views and card, then places them by
 * the resolved CardStyle. Player callbacks drive the flow: progress ticks update the countdown,
 * grant the reward once, report the incentive task, reveal the close label and refresh overlay
 * layers, while state changes start playback or switch to the end card. The atomic flags completed
 * and finishing gate one-time work, and close, reward, click and state notices go to the callback
 * cast to QyTrueViewActivity, so the callback must be that activity.
 */
package com.norvabex.sspsdk.card;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.player.TrueViewCoverView;
import com.norvabex.sspsdk.player.VideoPlayerView;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.clickhandle.ClickDispatcher;
import com.norvabex.sspsdk.component.button.CountDownButton;
import com.norvabex.sspsdk.component.dialog.QYExitDialog;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.CardStyle;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.sspsdk.ssp.callback.AdCallback;
import com.norvabex.sspsdk.ssp.callback.ClickCallback;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instances come only from Builder.build. The layout is the click listener for its own child views
 * and receives player progress, state and click events through ClickCallback.
 */
@SuppressLint("ViewConstructor")
public class TrueViewLayout extends ConstraintLayout implements ClickCallback, View.OnClickListener {

    /**
     * Used for dp conversion, screen metrics, system services and as the context of every child
     * view.
     */
    final Activity activity;

    private QYExitDialog exitDialog;
    /**
     * Resolved once from the builder style, the creative orientation and the config's overall
     * style, and never reassigned, so showEndCard always switches on the same ordinal as the
     * initial placement.
     */
    private final CardStyle layoutType;

    /**
     * Seeded from the builder and changed only by mute and unmute, which also swap the voice icon.
     */
    private boolean muted = false;
    /**
     * Set by showCloseButton, so the timed reveal in onPlayerProgress appends the close label only
     * once before the reward.
     */
    private boolean closeShown = false;
    /**
     * Becomes true at player state 4. Until then focus changes are ignored, and back goes to the
     * end card instead of the exit dialog.
     */
    private boolean playStarted = false;
    /**
     * Still false when createCard runs in the constructor, so the card always starts
     * non-interactive; setAutoOpen changes it afterwards.
     */
    private boolean autoOpen = false;

    private VideoPlayerView player;
    private ImageView voiceButton;
    private CountDownButton countDownButton;
    private ImageView closeButton;

    private TextView badgeView;

    private BaseCardView card;
    private CardLayer cardLayer;

    /**
     * Milliseconds of playback before the close label appears: the smaller of the reward point and
     * the skip time. A negative value disables the timed reveal.
     */
    private int closeAppearMs;
    private final AdOrder adInfo;
    /**
     * Playback seconds needed for the reward, clamped at zero; every comparison multiplies it by
     * 1000 against millisecond progress.
     */
    private final int countdownSeconds;
    private String backgroundUrl = "";


    private boolean exitEnabled = false;
    private boolean incentiveSent = false;
    /**
     * compareAndSet in both onPlayerProgress and state 11 makes onRewardVerify fire exactly once,
     * whichever path gets there first.
     */
    private final AtomicBoolean completed = new AtomicBoolean(false);
    /**
     * Set on the first ad click; from then on progress ticks stop refreshing the full-screen
     * overlay.
     */
    private boolean clickHandled = false;

    /**
     * The private constructor is reachable only through Builder.build.
     */
    public static TrueViewLayout.Builder builder() {
        return new TrueViewLayout.Builder();
    }

    /**
     * Ad duration in milliseconds; together with the reward point it caps the countdown.
     */
    private final int countdownDuration;
    /**
     * Countdown button text: the title with a trailing gift icon, later extended by the separator
     * and the close label.
     */
    private SpannableStringBuilder countdownText;
    /**
     * Cast to QyTrueViewActivity throughout this class, so any other AdCallback makes those casts
     * throw ClassCastException.
     */
    final AdCallback callback;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the press point before children see the event, so a later onPlayerClick can
        // attach where the touch began. Only ACTION_DOWN is captured, so start and current
        // coordinates are equal.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRecorded = true;
            touchDownX = event.getX();
            touchDownY = event.getY();
            touchX = event.getX();
            touchY = event.getY();
            // Raw coordinates are screen-relative and truncated to whole pixels.
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
        }
        // Recording never consumes the touch; dispatch continues normally.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the overlay layer, if one exists; the player is not touched here.
     */
    public void pauseTimer() {
        if (cardLayer != null) {
            cardLayer.show();
        }
    }

    /**
     * Hides the overlay layer, if one exists, undoing pauseTimer.
     */
    public void resumeTimer() {
        if (cardLayer != null) {
            cardLayer.hide();
        }
    }

    /**
     * Needs initViews to have run, since the controller and voice icon are used without null
     * checks. State 3 calls this or unmute to reapply the stored flag.
     */
    public void mute() {
        playerController.mute();
        voiceButton.setImageResource(R.drawable.qy_ic_player_mute);
        muted = true;
    }

    public void unmute() {
        playerController.unmute();
        voiceButton.setImageResource(R.drawable.qy_ic_player_unmute);
        muted = false;
    }

    @Override
    public void onClick(View view) {
        // A player tap counts as an ad click only when the creative's interactiveStyle is 0. With
        // the key missing it defaults to 1, and the tap goes to the player controller instead.
        if (view.getId() == R.id.qy_trueview_player) {
            if (adInfo.getCreativeObject().optInt("interactiveStyle", 1) == 0) {
                onPlayerClick(new ClickBean.ClickBeanBuilder().setView(view).setClickArea(ClickArea.CLICK_AREA_PLAYER).setLabel(ViewUtils.getViewLabel(view)).build());
            } else {
                playerController.onPlayClicked();
            }
        } else if (view.getId() == R.id.qy_trueview_close_img) {
            ((QyTrueViewActivity) callback).closeAd();
        } else if (view.getId() == R.id.qy_video_voice_img) {
            // The voice icon toggles between the two states. Countdown button clicks also reach
            // onClick but match no branch; its close label reacts through a ClickableSpan instead.
            if (muted) {
                unmute();
            } else {
                mute();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back acts only when the card does not consume it and the config allows back. It
            // closes the ad once the end card is up, shows the exit dialog during unrewarded
            // playback, and otherwise (before playback or after the reward) moves to the end card.
            case KeyEvent.KEYCODE_BACK: if ((card == null || !card.handleBackPress()) && config.canBack()) {
                    // 已经进入了结束卡
                    if (finishing.get()) {
                        ((QyTrueViewActivity) callback).closeAd();

                    } else if (playStarted && !completed.get()) {
                        exitDialog.show();
                    } else {
                        showEndCard();
                    }
                }
                break;
            // The mute key toggles exactly as the voice icon does.
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                if (muted) {
                    unmute();
                } else {
                    mute();
                }
                break;
            // Volume up always unmutes, whatever the level.
            case KeyEvent.KEYCODE_VOLUME_UP:
                unmute();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Reads the music stream level: at 2 or more, current - 1 stays above 0 and sound
                // stays on; at 1 or 0 the ad mutes.
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (current - 1 > 0) {
                    unmute();
                } else {
                    mute();
                }
                break;
            default:
                break;
        }
        // Back is always reported as handled, even when no branch above acted; other keys still go
        // through super.onKeyDown.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus matters only after playback starts: regaining it resumes or replays, and losing it
        // pauses. State 4 covers focus lost before the start.
        if (playStarted && hasWindowFocus) {
            playerController.replayOrResume();
        } else if (playStarted) {
            playerController.pauseIfPlaying();
        }
    }

    /**
     * Style rules read from the ad order. They decide back handling, the overall style and which
     * overlay animation applies at a given second.
     */
    private final RewardStyleConfig config;

    /**
     * Fields are assigned first because initViews reads backgroundUrl, countdownDuration,
     * closeAppearMs and muted. createCard needs layoutType and config, and applyLayout needs both
     * the views and the card, so the three calls must keep this order.
     */
    private TrueViewLayout(TrueViewLayout.Builder builder) {
        super(builder.activity);
        setId(R.id.qy_trueview_view);

        activity = builder.activity;
        adInfo = builder.adInfo;
        muted = builder.muted;
        callback = builder.callback;
        backgroundUrl = adInfo.getCreativeObject().optString("background");
        countdownDuration = adInfo.getDuration();
        countdownSeconds = Math.max((adInfo.getRewardTiming()), 0);
        // Example: reward timing 15 and skip time 5000 give 5000, so close shows at 5 s; a skip
        // time of 20000 gives 15000, the reward point.
        closeAppearMs = Math.min(countdownSeconds * 1000, adInfo.getSkipTime());
        config = new RewardStyleConfig(builder.adInfo);
        layoutType = CardStyle.resolve(builder.style,
                adInfo.getCreativeOrientation(), config.getOverallStyle());

        initViews();

        createCard();

        applyLayout(layoutType);

        // Taking focus lets this view receive the key events handled in onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        requestFocusFromTouch();
    }

    /**
     * Places every child as constraints on this layout. Constraints name ids set in initViews and
     * createCard, so the player can refer to the card before the card is added.
     */
    private void applyLayout(CardStyle type) {
        setBackgroundColor(Color.BLACK);
        ConstraintLayout.LayoutParams params;
        // Cases follow the CardStyle ordinals.
        switch (type.ordinal()) {
            // Player at full width with height from a 16:9 ratio, centred vertically.
            case 1:
                params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                params.topToTop = params.bottomToBottom = params.leftToLeft = params.rightToRight = R.id.qy_trueview_view;
                params.dimensionRatio = "H,16:9";
                player.setLayoutParams(params);
                break;
            // A 16:9 player at the top whose bottom is tied to the card's top.
            case 4:
                params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                params.dimensionRatio = "H,16:9";
                params.leftToLeft = params.topToTop = params.rightToRight = R.id.qy_trueview_view;
                params.bottomToTop = R.id.qy_card_view;
                player.setLayoutParams(params);
                break;
            // The player stretches from the top to the card's top; the card height chosen below
            // decides the split.
            case 5:
            case 8:
            case 9:
                params = new LayoutParams(0, 0);
                params.leftToLeft = params.topToTop = params.rightToRight = R.id.qy_trueview_view;
                params.bottomToTop = R.id.qy_card_view;
                player.setLayoutParams(params);
                break;
            // The player fills the left side up to the card's left edge.
            case 6:
                params = new LayoutParams(0, 0);
                params.leftToLeft = params.topToTop = params.bottomToBottom = R.id.qy_trueview_view;
                params.rightToLeft = R.id.qy_card_view;
                player.setLayoutParams(params);
                break;
            // Full-height player whose width follows a 9:16 ratio; the card takes the rest on the
            // right.
            case 7:
                params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                params.dimensionRatio = "W,9:16";
                params.leftToLeft = params.topToTop = params.bottomToBottom = R.id.qy_trueview_view;
                params.rightToLeft = R.id.qy_card_view;
                player.setLayoutParams(params);
                break;
            // Any other ordinal keeps the player full screen. These params are not set on the
            // player directly but are passed to addView below.
            default:
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.topToTop = params.leftToLeft = R.id.qy_trueview_view;
                break;
        }

        addView(player, params);

        // card
        switch (layoutType.ordinal()) {
            // A black card filling the view. It is added after the player, so it draws above it
            // unless the player is raised below.
            case 1:
                card.setBackgroundColor(Color.BLACK);
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                break;
            // A 77dp strip whose top starts at the bottom edge, animated up by its own height
            // (duration argument 500) so it ends flush with the bottom. Alpha 240 of 255 leaves it
            // slightly see-through.
            case 2:
            case 3:
                params = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(activity, 77));
                params.topToBottom = R.id.qy_trueview_view;
                card.getBackground().setAlpha(240);
                PropertyAnimator.animateFloatProperty(card, "translationY", 0, -DimenUtils.dpToPx(activity, 77), 500);
                break;
            // Cases 4 and 5 fill the space under the player; cases 6 and 7 fill the space to its
            // right.
            case 4:
            case 5:
                params = new LayoutParams(0, 0);
                params.leftToLeft = R.id.qy_trueview_view;
                params.rightToRight = R.id.qy_trueview_view;
                params.topToBottom = R.id.qy_trueview_player;
                params.bottomToBottom = R.id.qy_trueview_view;
                break;
            case 6:
            case 7:
                params = new LayoutParams(0, 0);
                params.leftToRight = R.id.qy_trueview_player;
                params.rightToRight = R.id.qy_trueview_view;
                params.topToTop = R.id.qy_trueview_view;
                params.bottomToBottom = R.id.qy_trueview_view;
                break;
            case 8:
                // Height left under a full-width 16:9 player, e.g. screen 2400, navigation bar 120
                // and width 1080 give 2400 - 120 - 607 = 1673 px.
                params = new LayoutParams(0, DimenUtils.getScreenHeight(activity) - (int) DimenUtils.getNavigationBarHeight(activity) - (DimenUtils.getScreenWidth(activity) * 9 / 16));
                params.leftToLeft = R.id.qy_trueview_view;
                params.rightToRight = R.id.qy_trueview_view;
                params.topToBottom = R.id.qy_trueview_player;
                params.bottomToBottom = R.id.qy_trueview_view;
                break;
            case 9:
                // The card takes 40% of the screen height, e.g. 960 px of 2400.
                params = new LayoutParams(0,DimenUtils.getScreenHeight(activity)  * 4 / 10);
                params.leftToLeft = R.id.qy_trueview_view;
                params.rightToRight = R.id.qy_trueview_view;
                params.topToBottom = R.id.qy_trueview_player;
                params.bottomToBottom = R.id.qy_trueview_view;
                break;
            // Floating card with 16dp side margins, a 26dp bottom margin and 8dp corners. It
            // starts one screen width to the left and slides in (duration argument 700).
            default:
                params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                params.leftToLeft = R.id.qy_trueview_view;
                params.rightToRight = R.id.qy_trueview_view;
                params.bottomToBottom = R.id.qy_trueview_view;
                params.leftMargin = DimenUtils.dpToPx(activity, 16);
                params.rightMargin = DimenUtils.dpToPx(activity, 16);
                params.bottomMargin = DimenUtils.dpToPx(activity, 26);
                DimenUtils.setCornerRadius(card, DimenUtils.dpToPx(activity, 8));
                card.setTranslationX(-DimenUtils.getScreenWidth(activity));
                PropertyAnimator.animateFloatProperty(card, "translationX", -DimenUtils.getScreenWidth(activity), 0, 700);
                break;
        }
        // Phase 4 is set before the card is attached; showEndCard later moves it to phase 8.
        card.setPhase(4, layoutType);
        addView(card, params);
        // For this style the player is raised so it draws above the card added after it.
        if (type == CardStyle.QY_REWARD_LANDSCAPE_IN_PORTRAIT) {
            player.bringToFront();
        }

        // button
        params = new LayoutParams(DimenUtils.dpToPx(activity, 30), DimenUtils.dpToPx(activity, 30));
        // Voice icon: a 30dp square in the top-left corner, 12dp in.
        params.leftToLeft = R.id.qy_trueview_view;
        params.topToTop = R.id.qy_trueview_view;
        params.leftMargin = DimenUtils.dpToPx(activity, 12);
        params.topMargin = DimenUtils.dpToPx(activity, 12);
        addView(voiceButton, params);

        // Close icon in the top-right corner at 8.5dp, sharing that corner with the countdown
        // button; it stays hidden until the end card.
        params = new LayoutParams(DimenUtils.dpToPx(activity, 30), DimenUtils.dpToPx(activity, 30));
        params.rightToRight = R.id.qy_trueview_view;
        params.topToTop = R.id.qy_trueview_view;
        params.rightMargin = DimenUtils.dpToPx(activity, 8.5f);
        params.topMargin = DimenUtils.dpToPx(activity, 8.5f);
        addView(closeButton, params);

        // A 30dp radius turns the countdown button into a pill.
        DimenUtils.setCornerRadius(countDownButton, DimenUtils.dpToPx(activity, 30));
        params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightToRight = R.id.qy_trueview_view;
        params.topToTop = R.id.qy_trueview_view;
        params.rightMargin = DimenUtils.dpToPx(activity, 12);
        params.topMargin = DimenUtils.dpToPx(activity, 12);
        countDownButton.setPadding(DimenUtils.dpToPx(activity, 12), DimenUtils.dpToPx(activity, 6), DimenUtils.dpToPx(activity, 12), DimenUtils.dpToPx(activity, 6));
        addView(countDownButton, params);
        // Source badge in the bottom-left corner, 6dp in.
        params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftToLeft = R.id.qy_trueview_view;
        params.bottomToBottom = R.id.qy_trueview_view;
        params.leftMargin = DimenUtils.dpToPx(activity, 6);
        params.bottomMargin = DimenUtils.dpToPx(activity, 6);
        addView(badgeView, params);
    }

    /**
     * Player controls and cover, built with the background url. Mute, resume and pause go through
     * it rather than through the player.
     */
    private TrueViewCoverView playerController;
    /**
     * Guards player.release, so repeated release calls free the player only once.
     */
    private boolean released = false;

    /**
     * Set once by showEndCard. onKeyDown reads it to close the ad rather than open the end card
     * again.
     */
    public AtomicBoolean finishing = new AtomicBoolean(false);

    /**
     * Switches to the end card. Only the first call passes compareAndSet and rearranges the views,
     * yet updateAdState runs on every call.
     */
    private void showEndCard() {
        if (finishing.compareAndSet(false, true)) {
            // 清除动画
            card.clearAnimations();
            // Any overlay layer is torn down before the card changes shape.
            if (cardLayer != null) {
                cardLayer.destroy();
            }

            LayoutParams params;
            card.setBackgroundColor(Color.WHITE);
            ConstraintSet constraintSet;
            // Cases follow the CardStyle ordinals.
            switch (layoutType.ordinal()) {
                // The card moves below the player. A ConstraintSet cloned from the current
                // constraints pins the player to the top at full width and 16:9 height, e.g. 1080
                // wide gives 607 high.
                case 1:
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    params.topToBottom = R.id.qy_trueview_player;
                    params.bottomToBottom = R.id.qy_trueview_view;
                    card.setLayoutParams(params);
                    card.setPhase(8, layoutType);
                    constraintSet = new ConstraintSet();
                    constraintSet.clone(this);
                    constraintSet.clear(R.id.qy_trueview_player);
                    constraintSet.constrainWidth(R.id.qy_trueview_player, DimenUtils.getScreenWidth(activity));
                    constraintSet.constrainHeight(R.id.qy_trueview_player, DimenUtils.getScreenWidth(activity) * 9 / 16);
                    constraintSet.connect(R.id.qy_trueview_player, ConstraintSet.TOP, this.getId(), ConstraintSet.TOP);
                    constraintSet.connect(R.id.qy_trueview_player, ConstraintSet.LEFT, this.getId(), ConstraintSet.LEFT);
                    constraintSet.connect(R.id.qy_trueview_player, ConstraintSet.RIGHT, this.getId(), ConstraintSet.RIGHT);
                    constraintSet.setDimensionRatio(R.id.qy_trueview_player, "H,16:9");
                    constraintSet.applyTo(this);
                    // Where transitions are available, the player's move is animated with a 500 ms
                    // duration. The card, made transparent first, fades in when the transition
                    // starts; otherwise the change applies with no animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AutoTransition transition = new AutoTransition();
                        transition.setDuration(500);
                        transition.addTarget(R.id.qy_trueview_player);
                        transition.addListener(new Transition.TransitionListener() {
                            @Override
                            public void onTransitionStart(@NonNull Transition transition) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(card, "alpha", 0.0f, 1.0f);
                                animator.setDuration(500);
                                animator.setTarget(card);
                                animator.start();
                            }

                            @Override
                            public void onTransitionEnd(@NonNull Transition transition) {
                            }

                            @Override
                            public void onTransitionCancel(@NonNull Transition transition) {
                            }

                            @Override
                            public void onTransitionPause(@NonNull Transition transition) {
                            }

                            @Override
                            public void onTransitionResume(@NonNull Transition transition) {
                            }
                        });
                        card.setAlpha(0f);
                        TransitionManager.beginDelayedTransition(this, transition);
                    }
                    break;
                // A full-width card whose top sits at the bottom edge, with height from a 375:457
                // width-to-height ratio (1080 wide gives 1316). After a translation reset it
                // slides up by (status bar + width / 0.82) / 2, e.g. (72 + 1317) / 2 ≈ 695 px.
                case 0:
                case 5:

                    params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    params.topToBottom = R.id.qy_trueview_view;
                    params.leftToLeft = R.id.qy_trueview_view;
                    params.rightToRight = R.id.qy_trueview_view;
                    params.dimensionRatio = "H,375:457";
                    card.setLayoutParams(params);
                    DimenUtils.setCornerRadius(card, DimenUtils.dpToPx(activity, 0));
                    card.getBackground().setAlpha(240);
                    card.setPhase(8, layoutType);
                    card.setTranslationY(0);
                    PropertyAnimator.animateFloatProperty(card, "translationY",
                            0, -(DimenUtils.getStatusBarHeight(getContext()) + this.getWidth() / 0.82f) / 2, 500);
                    break;
                // A 307 x 375dp card, vertically centred, parked past the right edge and slid left
                // by its width. translationY is reset so the earlier 77dp lift does not carry
                // over.
                case 2:
                case 3:
                    params = new LayoutParams(DimenUtils.dpToPx(activity, 307), DimenUtils.dpToPx(activity, 375));
                    params.leftToRight = R.id.qy_trueview_view;
                    params.topToTop = R.id.qy_trueview_view;
                    params.bottomToBottom = R.id.qy_trueview_view;
                    card.getBackground().setAlpha(240);
                    card.setLayoutParams(params);
                    card.setPhase(8, layoutType);
                    card.setTranslationY(0);
                    PropertyAnimator.animateFloatProperty(card, "translationX", 0,
                            -DimenUtils.dpToPx(activity, 307), 500);
                    break;
                // These styles keep the card where it is and change only its phase.
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                    card.setPhase(8, layoutType);
                    break;
                default:
                    break;
            }
            // In the common end state playback stops, the countdown and voice icon go away, and
            // the close icon appears and is raised last.
            player.stop();
            countDownButton.setVisibility(GONE);
            voiceButton.setVisibility(GONE);
            closeButton.setVisibility(VISIBLE);
            // Progress -1 asks the config for the end-card overlay; a SharkViewImpl built here
            // gets -1 instead of 4000.
            updateCardState(-1);
            closeButton.bringToFront();
        }
        ((QyTrueViewActivity) callback).updateAdState();
    }

    /**
     * Only the two auto-open styles get TrueViewCard; every other style gets AppDownloadCardView.
     * This must run before applyLayout, which dereferences card.
     */
    private void createCard() {

        if (layoutType == CardStyle.QY_REWARD_LANDSCAPE_IN_PORTRAIT_AUTO_OPEN
                || layoutType == CardStyle.QY_REWARD_PORTRAIT_IN_PORTRAIT_AUTO_OPEN) {
            card = new TrueViewCard(activity, adInfo, config);
        } else {
            card = new AppDownloadCardView(activity, adInfo, config);
        }
        // The player's constraints in applyLayout refer to this id.
        card.setId(R.id.qy_card_view);
        // autoOpen is still false here; setAutoOpen updates the card later.
        card.setInteractive(autoOpen);
        // Card events are routed back to this layout through CardHost.
        card.setListener(new CardHost(this));
    }

    /**
     * Progress is in milliseconds. Example: reward at 15 s, skip 5000 and verify advance 2000 put
     * the close label at 5000, the incentive report at 13000 and the reward at 15000.
     */
    @Override
    public void onPlayerProgress(int progress) {
        if (progress >= countdownSeconds * 1000 && completed.compareAndSet(false, true)) {
            ((QyTrueViewActivity) callback).onRewardVerify();
        }
        // Report the incentive task shortly before the reward point.
        if (adInfo.getVerifyByServer() == 1 && !incentiveSent && progress >= countdownSeconds * 1000 - adInfo.getVerifyAdvanceTime()) {
            // The flag is set before tracking, so the incentive event and onIncentiveReported go
            // out once.
            incentiveSent = true;
            AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_INCENTIVETASK, null);
            ((QyTrueViewActivity) callback).onIncentiveReported();
        }
        // && binds tighter than ||, so after the reward this runs on every tick regardless of
        // closeShown; before the reward it runs only once, when progress passes closeAppearMs.
        if (closeAppearMs >= 0 && progress >= closeAppearMs && !closeShown
                || completed.get()) {
            showCloseButton();
        }
        if (completed.get()) {
            // After the reward, everything but the last two characters (the close label) is
            // replaced. A title T gives T + separator + label; an empty title leaves only the
            // label.
            String rewardTitleWithSeparator;
            if (TextUtils.isEmpty(adInfo.getRewardedCountDownTitle())) {
                rewardTitleWithSeparator = "";
            } else {
                rewardTitleWithSeparator = adInfo.getRewardedCountDownTitle() + "  |  ";
            }
            countdownText.replace(0, countdownText.length() - 2, rewardTitleWithSeparator);
            if (!TextUtils.isEmpty(rewardTitleWithSeparator)) {
                // The gray span covers the five separator characters between length-7 and
                // length-2.
                countdownText.setSpan(new ForegroundColorSpan(Color.GRAY), countdownText.length() - 7, countdownText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            countDownButton.setText(countdownText);
        } else {
            // Before the reward the button counts down to the earlier of ad end and reward point,
            // floored to whole seconds. Progress 4200 against a 15000 limit shows 10; past the
            // limit it shows 0.
            if (Math.min(countdownDuration, countdownSeconds * 1000) >= progress) {
                countDownButton.setSeconds((Math.min(countdownDuration, countdownSeconds * 1000) - progress) / 1000);
            } else {
                countDownButton.setSeconds(0);
            }
        }

        // Every tick is reported for progress tracking.
        AdEventDispatcher.getInstance().reportProgress(adInfo, progress);

        // The overlay follows whole seconds until the first click.
        if (!clickHandled) {
            updateCardState(progress / 1000);
        }
    }

    /**
     * Builds the child views and the exit dialog. The constructor calls it before createCard and
     * applyLayout, and mute, unmute and showCloseButton rely on its views.
     */
    public void initViews() {
        playerController = new TrueViewCoverView(activity, backgroundUrl);

        player = new VideoPlayerView(activity, null);
        player.setListener(this);
        player.setPlayerControl(playerController);
        // The player receives the duration and close delay; state and progress come back through
        // the listener set above.
        player.load(adInfo, countdownDuration, closeAppearMs);
        player.setId(R.id.qy_trueview_player);
        player.setOnClickListener(this);

        voiceButton = new ImageView(activity);
        voiceButton.setId(R.id.qy_video_voice_img);
        voiceButton.setImageResource(muted ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
        voiceButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        voiceButton.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            voiceButton.setForeground(ContextCompat.getDrawable(activity, R.drawable.qy_fg_2dp_stroke_round_white));
        }
        // Hidden until playback starts at state 4.
        voiceButton.setVisibility(GONE);

        countDownButton = new CountDownButton(activity, false);
        countDownButton.setId(R.id.qy_count_down_btn);

        // Countdown text.
        countdownText = new SpannableStringBuilder();
        String title = adInfo.getCountDownTitle();
        // A missing countdown title falls back to a built-in one.
        if (TextUtils.isEmpty(title)) {
            title = "s后可领取奖励";
        }
        if (!TextUtils.isEmpty(title)) {
            // The appended space is the character the ImageSpan replaces, so the 17dp gift icon
            // ends the title.
            title += " ";
            countdownText.append(title);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.qy_gift_for_countdown);
            drawable.setBounds(0, 0, DimenUtils.dpToPx(getContext(),17),DimenUtils.dpToPx(getContext(),17));

            countdownText.setSpan(new ImageSpan(drawable), countdownText.length() - 1, countdownText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Close is available right away.
        if (closeAppearMs == 0) {
            // With a zero delay the label is added before setTitle, and closeShown is already
            // true, so the timed reveal in onPlayerProgress skips it.
            showCloseButton();
        }

        countDownButton.setHighlightColor(getResources().getColor(android.R.color.transparent));
        countDownButton.setTitle(countdownText);
        // Initial seconds are the smaller of ad length and reward time, e.g. 30000 ms and 15 s
        // give 15.
        countDownButton.setSeconds(Math.min(countdownDuration / 1000, countdownSeconds));
        countDownButton.setTextColor(Color.WHITE);
        countDownButton.setGravity(Gravity.CENTER);
        countDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_countdown_color));
        countDownButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.spToPx(getContext(), 13));
        countDownButton.setClickable(countdownClickable);
        countDownButton.setOnClickListener(this);

        closeButton = new ImageView(activity);
        closeButton.setId(R.id.qy_trueview_close_img);
        closeButton.setImageResource(R.drawable.qy_trueview_close_2x);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setOnClickListener(this);
        // Made visible only by showEndCard.
        closeButton.setVisibility(GONE);

        badgeView = new TextView(activity);
        badgeView.setId(R.id.qy_ad_badge);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(DimenUtils.dpToPx(activity, 3));
        badgeView.setBackgroundResource(R.drawable.qy_bg_1dp_corner_grey_bg);
        badgeView.setPadding(4, 2, 4, 2);
        // The badge reads the getDspName value followed by the ad suffix, or the suffix alone when
        // that value is null.
        badgeView.setText(adInfo.getDspName()!=null?adInfo.getDspName()+"广告":"广告");
        badgeView.setClickable(false);

        // Created up front so back and the close label can show it at any time. It takes the
        // current exit setting, and later changes arrive via setExitEnabled.
        exitDialog = new QYExitDialog(activity);
        exitDialog.setAdInfo(adInfo);
        exitDialog.setExitEnabled(exitEnabled);
        exitDialog.setDownloadPackageName(adInfo.getDownloadPackageName());
        exitDialog.setClickListener(new ExitDialogClickListener(this));
    }

    /**
     * Can be called more than once: the player is released only the first time, and any exception
     * is logged rather than thrown.
     */
    public void release() {
        try {
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
            if (!released) {
                if (player != null) {
                    player.release();
                }
                released = true;
            }
            if (cardLayer != null) {
                cardLayer.destroy();
            }
            if (card != null) {
                card.resetState();
            }
        } catch (Exception e) {
            Logger.e("ssp_sdk", "card destroy error", e);
        }
    }

    /**
     * Stores the value and forwards it to the dialog that initViews created.
     */
    public void setExitEnabled(boolean exitEnabled) {
        this.exitEnabled = exitEnabled;
        if (exitDialog != null) {
            exitDialog.setExitEnabled(exitEnabled);
        }
    }

    /**
     * Asks the config which full-screen animation applies at this second (-1 for the end card).
     * State 2 builds a SharkViewImpl with 4000 during playback or -1 at the end, and state 1
     * builds a ClickHintLayer. Either one replaces cardLayer, starts hidden and has the buttons
     * raised above it. State 5 is handed to the card; other states do nothing.
     */
    private void updateCardState(int progress) {
        int state = config.getFullScreenAnimation(progress);
        switch (state) {
            case 2:
            case 1:
                cardLayer = state == 2 ?
                        new SharkViewImpl(this, adInfo, (progress != -1 ? 4000 : -1)) :
                        new ClickHintLayer(this, adInfo);
                // Layer clicks go back to this layout through LayerClickListener.
                cardLayer.setListener(new LayerClickListener(this));
                cardLayer.hide();
                countDownButton.bringToFront();
                closeButton.bringToFront();
                voiceButton.bringToFront();
                break;
            case 5:
                if (card != null) {
                    card.applyState(state);
                }
            default:
                break;
        }
    }

    /**
     * Appends the separator and the two-character close label. With length L after appending, L-7
     * to L-2 is the gray separator, and L-2 to L is the white, underline-free clickable label.
     */
    private void showCloseButton() {
        closeShown = true;
        countdownText.append("  |  ");
        countdownText.append("关闭");
        countdownText.setSpan(new ForegroundColorSpan(Color.GRAY), countdownText.length() - 7, countdownText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countdownText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the label opens the end card once the reward is earned, and the exit
                // dialog otherwise.
                if (exitDialog != null) {
                    if (completed.get()) {
                        showEndCard();
                    } else {
                        exitDialog.show();
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
            }
        }, countdownText.length() - 2, countdownText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the TextView to its ClickableSpan.
        countDownButton.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onPlayerStateChanged(int state) {
        // Player state 3 reapplies the mute flag and starts the player, 4 marks playback started,
        // 11 ends playback and -1 is an error; other states are ignored.
        switch (state) {
            case 3:
                if (muted) {
                    mute();
                } else {
                    unmute();
                }
                if (player != null) {
                    player.start();
                }
                break;
            case 4:
                // 开始播放
                playStarted = true;
                ((QyTrueViewActivity) callback).updateAdState();
                // Controls appear only once playback has begun.
                voiceButton.setVisibility(View.VISIBLE);
                countDownButton.setVisibility(View.VISIBLE);
                AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_START, null);

                // onWindowFocusChanged ignored any focus lost before playback began, so focus is
                // checked here.
                if (!hasWindowFocus()) {
                    playerController.pauseIfPlaying();
                }
                break;
            case 11:
                // 播放完毕，显示结束卡，并上报相关打点
                if (completed.compareAndSet(false, true)) {
                    ((QyTrueViewActivity) callback).onRewardVerify();
                }
                // If progress never reached the reward it is granted first. The end card,
                // completion and stop events and the completion callback follow.
                showEndCard();
                AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_COMPLETE, null);
                AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_STOP, null);
                ((QyTrueViewActivity) callback).onVideoComplete();
                break;
            case -1:
                // 播放错误，显示结束卡，回调Callback
                showEndCard();
                ((QyTrueViewActivity) callback).onVideoError(4, "play error");
                break;
            default:
                break;
        }
    }

    /**
     * Copies the click type and tag from the card's download button, or 0 and null without one,
     * before tracking and dispatching.
     */
    @Override
    public void onPlayerClick(@NonNull ClickBean clickBean) {
        if (card != null) {
            // Sets download button state.
            clickBean.setClickType(card.downloadButton != null ? card.downloadButton.getClickType() : 0);
            clickBean.setTag(card.downloadButton != null ? card.downloadButton.getButtonTag() : null);
        }

        // Stops progress ticks from rebuilding overlays; the current layer is destroyed next.
        clickHandled = true;

        if (cardLayer != null) {
            cardLayer.destroy();
        }
        // For show click zone.
        if (touchRecorded) {
            // Coordinates from dispatchTouchEvent are attached at most once per press.
            touchRecorded = false;
            clickBean.setCoordinates(touchDownX, touchDownY, touchX, touchY);
            clickBean.setPosition(rawTouchX, rawTouchY);
        }

        // Click and trueview events are tracked before dispatch, so they are sent even when
        // dispatch returns -1.
        AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_CLICK, ViewUtils.buildClickStats(clickBean, this));
        AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_TRUEVIEW, ViewUtils.buildClickStats(clickBean, this));
        int clickResult = ClickDispatcher.dispatchClick(activity, adInfo, clickBean);
        // -1 ends here without the activity callback; 4 also tracks a deeplink event.
        if (clickResult == -1) {
            return;
        }
        if (clickResult == 4) {
            AdEventDispatcher.getInstance().trackAdEvent(adInfo, AdEventType.AD_EVENT_DEEPLINK, null);
        }
        ((QyTrueViewActivity) callback).onAdClick(clickBean);
    }





    /**
     * -999 and 0 mean no press seen; these are read only while touchRecorded is set.
     */
    private float touchDownX = -999f;
    private float touchDownY = -999f;
    private float touchX = -999f;
    private float touchY = -999f;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private boolean touchRecorded = false;
    /**
     * Package-visible; read once in initViews to set the countdown button's clickability.
     */
    boolean countdownClickable = false;

    /**
     * Applied at once to the existing card. The stored value only affected createCard, which has
     * already run.
     */
    public void setAutoOpen(boolean open) {
        autoOpen = open;
        if (card != null) {
            card.setInteractive(open);
        }
    }

    /** What a card's clicks go to: the layout that holds it. */
    static final class CardHost implements BaseCardView.CardListener {
        /**
         * Held so card events can reach the layout that owns the card.
         */
        final TrueViewLayout outer;

        CardHost(TrueViewLayout outer) {
            this.outer = outer;
        }
    }

    /** What a layer's clicks (click hint, shake) go to: the layout it covers. */
    static final class LayerClickListener implements CardLayer.LayerListener {
        /**
         * Held so layer events can reach the layout that owns the layer.
         */
        final TrueViewLayout owner;

        LayerClickListener(TrueViewLayout owner) {
            this.owner = owner;
        }
    }

    /**
     * Collects inputs for the private constructor. The activity and ad order must be set, because
     * the constructor uses both at once; style defaults to 0 and muted to false.
     */
    public static final class Builder {
        private AdCallback callback;
        private Activity activity;
        private AdOrder adInfo;
        private boolean muted;
        private int style;

        private Builder() {
        }

        /**
         * Each call builds a new layout from the current values.
         */
        public TrueViewLayout build() {
            return new TrueViewLayout(this);
        }

        public TrueViewLayout.Builder setCallback(AdCallback callback) {
            this.callback = callback;
            return this;
        }

        public TrueViewLayout.Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public TrueViewLayout.Builder setAdInfo(AdOrder adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public TrueViewLayout.Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * A raw style code passed to CardStyle.resolve along with the creative orientation and the
         * config's overall style.
         */
        public TrueViewLayout.Builder setStyle(int style) {
            this.style = style;
            return this;
        }
    }

}
