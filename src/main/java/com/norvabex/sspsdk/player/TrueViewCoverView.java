/*
 * Draws a cover over a video player: a cover image, a semi-transparent overlay and a spinner shown
 * while loading, and a centered play button that appears on state 5. The player drives it through
 * onStateChanged, onPositionChanged and onRelease, while outside code drives playback through
 * onPlayClicked, stop, pauseIfPlaying, replayOrResume, mute and unmute. Those outside methods do
 * nothing until setPlayerControl has run. setPlayerControl also caches the player's callback once;
 * onPositionChanged uses that cached copy while onStateChanged reads the callback again on each
 * call.
 */
package com.norvabex.sspsdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.ssp.callback.ClickCallback;

@SuppressLint("ViewConstructor")
public class TrueViewCoverView extends BaseVideoView {

  private final QYNiceImageView coverImage;
  private final ImageView playButton; // 暂停后播放按钮
  private final ProgressBar loadingView;
  private final ImageView loadingOverlay;
  /**
   * Used only to read the current volume when unmuting.
   */
  private final VolumeMonitor volumeTimer;
  private PlayerBridge adPlayer;
  /**
   * Captured once in setPlayerControl, so a callback set on the player later is not seen by
   * onPositionChanged.
   */
  private ClickCallback playerCallback;

  public TrueViewCoverView(Context context, String coverUrl) {
    super(context);
    volumeTimer = new VolumeMonitor(context);

    coverImage = new QYNiceImageView(context);
    // 加载封面资源
    coverImage.setId(R.id.qy_trueview_cover_img);
    // The cover loads as soon as the view is built and is scaled to fit inside the view.
    coverImage.setImageUrl(coverUrl);
    coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    addView(coverImage, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    // 加载圆圈遮罩
    loadingOverlay = new ImageView(context);
    loadingOverlay.setId(R.id.qy_loading_overlay_id);
    // The overlay is filled with a color resource and laid over the whole cover.
    loadingOverlay.setImageResource(R.color.qy_text_color_black_35alpha);
    addView(loadingOverlay, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    // 加载旋转圆形进度图标
    loadingView = new ProgressBar(context);
    loadingView.setId(R.id.qy_loading_img_id);
    // The spinner is 43x43 dp and centered over the overlay.
    loadingView.setIndeterminateDrawable(getResources().getDrawable(
        R.drawable.qy_player_loading_1));
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        DimenUtils.dp2px(context, 43),
        DimenUtils.dp2px(context, 43));
    layoutParams.gravity = Gravity.CENTER;
    addView(loadingView, layoutParams);

    // 加载播放按钮
    playButton = new ImageView(context);
    playButton.setImageResource(R.drawable.qy_ic_player_center_start);
    layoutParams = new FrameLayout.LayoutParams(
        DimenUtils.dp2px(context, 60),
        DimenUtils.dp2px(context, 60));
    layoutParams.gravity = Gravity.CENTER;
    // Hidden until state 5, and hidden again when state 4 starts playback.
    playButton.setVisibility(GONE);
    addView(playButton, layoutParams);
  }

  /**
   * Any exception while hiding is swallowed, so onRelease and state changes continue.
   */
  private void hideLoading() {
    try {
      loadingView.setVisibility(GONE);
      loadingOverlay.setVisibility(GONE);
    } catch (Exception ignore) {
    }
  }

  @Override
  public void setPlayerControl(PlayerBridge control) {
    adPlayer = control;
    // The control must be a VideoPlayerView; a null control throws NullPointerException here.
    playerCallback = ((VideoPlayerView) adPlayer).getCallback();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onReady() {
  }

  @Override
  protected void onRelease() {
    hideLoading();

    // show cover
    coverImage.setVisibility(VISIBLE);
  }

  public void onPlayClicked() {
    if (adPlayer == null) {
      return;
    }
    // Like the roll controller's start button, but a completed player also restarts.
    if (((VideoPlayerView) adPlayer).isIdle()) {
      ((VideoPlayerView) adPlayer).start();
    } else if (((VideoPlayerView) adPlayer).isPlaying() ||
               ((VideoPlayerView) adPlayer).isBufferingPlaying() ||
               ((VideoPlayerView) adPlayer).isPrepared()) {
      ((VideoPlayerView) adPlayer).pause();
    } else if (((VideoPlayerView) adPlayer).isPaused() ||
               ((VideoPlayerView) adPlayer).isCompleted() ||
               ((VideoPlayerView) adPlayer).isBufferingPaused() ||
               ((VideoPlayerView) adPlayer).isInterrupted()) {
      ((VideoPlayerView) adPlayer).start();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onSizeChanged(int width, int height) {
  }

  public void stop() {
    if (adPlayer == null) {
      return;
    }
    ((VideoPlayerView) adPlayer).stop();
  }

  public void pauseIfPlaying() {
    if (adPlayer == null) {
      return;
    }
    // Pauses only from the playing, buffering-while-playing or prepared states; other states are
    // left alone.
    if (((VideoPlayerView) adPlayer).isPlaying() ||
        ((VideoPlayerView) adPlayer).isBufferingPlaying() ||
        ((VideoPlayerView) adPlayer).isPrepared()) {
      ((VideoPlayerView) adPlayer).pause();
    }
  }

  public void replayOrResume() {
    if (adPlayer == null) {
      return;
    }
    // Restarts from idle, paused, buffering-while-paused, interrupted or completed.
    if (((VideoPlayerView) adPlayer).isIdle() ||
        ((VideoPlayerView) adPlayer).isPaused() ||
        ((VideoPlayerView) adPlayer).isBufferingPaused() ||
        ((VideoPlayerView) adPlayer).isInterrupted() ||
        ((VideoPlayerView) adPlayer).isCompleted()) {
      ((VideoPlayerView) adPlayer).start();
    }
  }

  public void mute() {
    if (adPlayer == null) {
      return;
    }
    ((VideoPlayerView) adPlayer).setVolume(0, 0);
  }

  public void unmute() {
    if (adPlayer == null) {
      return;
    }
    // The current volume from the monitor is applied to both channels.
    float volume = volumeTimer.getVolume();
    ((VideoPlayerView) adPlayer).setVolume(volume, volume);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onStateChanged(int state) {
    switch (state) {
      // States -1 and 8 hide the loading views and show the cover.
      case -1: // Fall through
      case 8:
        hideLoading();
        // show cover
        coverImage.setVisibility(VISIBLE);
        break;
      case 5:
        playButton.setVisibility(VISIBLE);
        break;
      case 4:
        hideLoading();
        // hide cover
        coverImage.setVisibility(INVISIBLE);
        playButton.setVisibility(GONE);
        break;
    }
    // 回调当前状态变化
    ClickCallback callback = ((VideoPlayerView) adPlayer).getCallback();
    if (callback != null) {
      callback.onPlayerStateChanged(state);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onPositionChanged(int position, int duration, int bufferedPosition, int closeDelay) {
    // Nothing is reported when no callback was captured at setPlayerControl.
    if (playerCallback == null) {
      return;
    }
    // While bufferedPosition is below duration only state 11 is reported; otherwise progress is
    // reported with the duration argument, and only while the player is playing.
    if (bufferedPosition < duration) {
      playerCallback.onPlayerStateChanged(11);
      return;
    }
    if (((VideoPlayerView) adPlayer).isPlaying()) {
      playerCallback.onPlayerProgress(duration);
    }
  }
}
