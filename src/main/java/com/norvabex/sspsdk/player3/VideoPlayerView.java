/*
 * A FrameLayout that plays one ad video on an AspectTextureView, optionally over a cover image.
 * create builds and configures it and can start buffering at once. Otherwise the engine is
 * created, loaded and prepared when the texture surface first becomes available. Window focus and
 * the surface's arrival start monitoring: a RepeatTimer's visibility callbacks pause and resume
 * playback, and a VolumeMonitor supplies volume and Wi-Fi changes. While playing, progress is
 * reported each second, and detaching from the window releases everything.
 */
package com.norvabex.sspsdk.player3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyVideoPlayOption;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.util.RepeatTimer;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频播放器组件
 */
public class VideoPlayerView extends FrameLayout {

    private final Context context;
    private ScheduledExecutorService progressExecutor;
    private TimerTask progressTask;
    private VolumeMonitor volumeMonitor;
    private RepeatTimer repeatTimer;
    /**
     * Kept across surface recreations so the same texture, and the engine's Surface built on it,
     * can be reattached.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;


    int videoWidth;
    int videoHeight;
    PlayerEngine engine;
    final AspectTextureView textureView;
    AdOrder ad;
    PlayerListener listener;
    // 播放状态：-1 出错，0 未开始，1 准备中，2 已准备，3 播放中，4 暂停，5 完播
    int playerState = 0;
    /**
     * The state the caller asked for: 3 after resume, 4 after pause and 0 after release.
     * onPrepared starts playback only when it is 3.
     */
    int intendedState = 0;
    int seekPosition = 0;
    /**
     * Starts out muted. create sets it from the slot's volume type, and onPrepared reapplies it to
     * the engine.
     */
    boolean muted = true;
    // 加载上报状态：0 未上报，1 已上报加载，2 已上报失败
    int loadingState = 0;
    /**
     * The last Wi-Fi state from MonitorEventHandler. Under the WIFI play option, false blocks
     * startTimer.
     */
    boolean networkAvailable = true;
    float volume;
    private final AtomicBoolean progressRunning = new AtomicBoolean(false);
    /**
     * Set by the first rendered frame so that later render starts report onResume instead. release
     * clears it.
     */
    final AtomicBoolean firstFrameShown = new AtomicBoolean(false);
    /**
     * Stays -1 until create copies the ad's duration, and onPrepared later replaces it with the
     * media's duration.
     */
    int duration = -1;
    int position = 0;
    /**
     * MANUAL never starts the visibility timer, and WIFI starts it only while networkAvailable is
     * true.
     */
    private QyVideoPlayOption playOption = QyVideoPlayOption.ALWAYS;
    private int volumeType = 0;

    /**
     * Handed to each PlayerEngine, which casts it back to EngineCallback to reach this view.
     */
    private final AdHolder playerListener = new EngineCallback();

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            int adId = ad.getOrderId();
            // On first availability, the texture is kept and the Surface is built. An engine is
            // created and loaded unless create already did, and then prepared if still idle (0).
            if (VideoPlayerView.this.surfaceTexture == null) {
                VideoPlayerView.this.surfaceTexture = surfaceTexture;
                if (surface == null) {
                    surface = new Surface(VideoPlayerView.this.surfaceTexture);
                }
                if (engine == null) {
                    engine = new PlayerEngine(playerListener);
                    ad.getOrderId();
                    engine.load(ad);
                }
                engine.setSurface(surface);
                if (playerState == 0) {
                    playerState = 1;
                    engine.prepare();
                    reportLoading(VideoPlayerView.this);
                }
            } else {
                // The texture already exists, so the stored one is reattached and the engine keeps
                // drawing into the same Surface.
                textureView.setSurfaceTexture(VideoPlayerView.this.surfaceTexture);
            }
            startMonitoring();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {}

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            int adId = ad.getOrderId();
            pause();
            stopMonitoring();
            // Returning false stops the TextureView from releasing the texture so it can be
            // reattached. release frees it instead.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    private final RepeatTimer.RepeatTimerListener repeatListener = new RepeatTimer.RepeatTimerListener() {
        @Override
        public void onInvisible() {
            int adId = ad.getOrderId();
            // RepeatTimer callbacks are posted to the UI thread before touching the player.
            post(new Runnable() {
                @Override
                public void run() {
                    pause();
                }
            });
        }

        @Override
        public void onVisible() {
            int adId = ad.getOrderId();
            post(new Runnable() {
                @Override
                public void run() {
                    resume();
                }
            });
        }
    };

    VideoPlayerView(@NonNull Context context) {
        super(context);
        this.context = context;
        this.textureView = new AspectTextureView(context);
        this.textureView.setSurfaceTextureListener(surfaceListener);
        // Index 0 places the texture view first. A cover added later at index 0 sits below it,
        // because FrameLayout draws later children on top.
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.setBackgroundColor(Color.WHITE);
    }

    /**
     * Reports loading at most once by moving loadingState from 0 to 1. PlayerEngine's onError then
     * reports a failure only from 1.
     */
    static void reportLoading(VideoPlayerView player) {
        if (player.loadingState == 0) {
            player.loadingState = 1;
            AdEventDispatcher.getInstance().reportEvent(player.ad, AdEventType.AD_EVENT_LOADING, null);
        }
    }

    @SuppressWarnings("ConstantConditions")
    static void reportProgress(VideoPlayerView player) {
        try {
            // Acts only while playing (3). Exceptions, such as one from a null engine after
            // release, are swallowed inside the posted callback.
            if (player.playerState == 3) {
                player.position = player.engine.getPosition();
                int adId = player.ad.getOrderId();
                if (player.listener != null) {
                    player.listener.onProgressUpdate(player.ad, player.duration, player.position);
                }
            }
        } catch (Exception ex) {
            int adId = player.ad.getOrderId();
        }
    }

    static void releaseTimer(VideoPlayerView player) {
        // Cancels the visibility timer under the same lock that startTimer and stopMonitoring use.
        // MonitorEventHandler calls it when Wi-Fi drops.
        synchronized (player) {
            int adId = player.ad.getOrderId();
            if (player.repeatTimer != null) {
                player.repeatTimer.cancel();
                player.repeatTimer = null;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        int adId = ad.getOrderId();
        super.onDetachedFromWindow();
        // Detaching is final: the engine, Surface and texture are released, and the listener gets
        // onRelease.
        release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        int adId = ad.getOrderId();
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus pauses playback and stops the timer. Regaining focus only restarts
        // monitoring, and the visibility callbacks then decide when to resume.
        if (hasWindowFocus) {
            startMonitoring();
        } else {
            pause();
            stopMonitoring();
        }
    }

    final synchronized void startTimer() {
        if (playOption == QyVideoPlayOption.MANUAL) {
            return;
        }
        if (playOption == QyVideoPlayOption.WIFI) {
            if (!networkAvailable) {
                return;
            }
        }
        ad.getOrderId();
        if (repeatTimer == null) {
            // The timer is reused across calls until a cancel nulls it. start attaches
            // repeatListener, whose callbacks pause or resume playback.
            repeatTimer = new RepeatTimer(this, 1.0f, 300);
        }
        repeatTimer.start(repeatListener);
    }

    private void stopMonitoring() {
        if (volumeMonitor != null) {
            ad.getOrderId();
            // Only the connectivity receiver is dropped here. The volume receiver is removed
            // together with the progress task.
            volumeMonitor.unregisterAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
        synchronized (this) {
            ad.getOrderId();
            if (repeatTimer != null) {
                repeatTimer.cancel();
                repeatTimer = null;
            }
        }
    }

    final void stopProgressTask() {
        ad.getOrderId();
        if (volumeMonitor != null) {
            ad.getOrderId();
            volumeMonitor.unregisterAction("android.media.VOLUME_CHANGED_ACTION");
        }
        // compareAndSet turns repeated stops into no-ops. The executor is nulled because a
        // shut-down executor can't be reused, so the next start builds a new one.
        synchronized (this.progressRunning) {
            if (this.progressRunning.compareAndSet(true, false)) {
                ad.getOrderId();
                if (progressExecutor != null) {
                    progressExecutor.shutdownNow();
                    progressExecutor = null;
                }
                if (progressTask != null) {
                    progressTask.cancel();
                    progressTask = null;
                }
            }
        }
    }

    private void startMonitoring() {
        if (volumeMonitor != null && playOption == QyVideoPlayOption.WIFI) {
            ad.getOrderId();
            // registerAction delivers the current Wi-Fi state at once, so the handler starts or
            // cancels the timer right away.
            volumeMonitor.registerAction("android.net.conn.CONNECTIVITY_CHANGE");
        } else {
            startTimer();
        }
    }

    final void startProgressTask() {
        // Volume broadcasts are watched only while playing, and never when the volume type is 2.
        if (volumeMonitor != null && volumeType != 2) {
            ad.getOrderId();
            volumeMonitor.registerAction("android.media.VOLUME_CHANGED_ACTION");
        }
        synchronized (this.progressRunning) {
            if (this.progressRunning.compareAndSet(false, true)) {
                ad.getOrderId();
                if (progressTask == null) {
                    progressTask = new ProgressTask(this);
                }

                if (progressExecutor == null) {
                    progressExecutor = Executors.newScheduledThreadPool(1);
                }
                // Runs immediately and then every second. With a single thread, ticks never
                // overlap.
                progressExecutor.scheduleAtFixedRate(progressTask, 0, 1, TimeUnit.SECONDS);
            }
        }
    }


    public void pause() {
        stopProgressTask();
        // Only an existing engine in states 2 to 5 can be paused. intendedState becomes 4
        // regardless, so a pending prepare doesn't start playback.
        if (isPlayable()) {
            if (engine.isPlaying()) {
                engine.pause();
                playerState = 4;
                if (listener != null) {
                    listener.onPause(ad);
                }
            }
        }
        intendedState = 4;
    }


    public void release() {
        int adId = ad.getOrderId();
        this.firstFrameShown.set(false);
        this.intendedState = 0;
        this.playerState = 0;
        // Tasks and receivers stop before the engine is released. State returns to 0, so a later
        // surface would create and prepare a new engine.
        stopProgressTask();
        stopMonitoring();
        if (this.engine != null) {
            this.engine.release();
            this.engine = null;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        if (listener != null) {
            // Reports the last known duration and position. position is updated only by progress
            // ticks.
            listener.onRelease(ad, duration, position);
        }
        ad.getOrderId();
    }


    public void resume() {
        // From state 2, the first rendered frame starts the progress task through onInfo. Only a
        // resume from state 4 restarts it here and reports onResume.
        if (isPlayable()) {
            engine.start();
            int oldState = playerState;
            playerState = 3;
            if (oldState == 4 && listener != null) {
                startProgressTask();
                listener.onResume(ad);
            }
        } else if (playerState == -1) {
            // After an error, play switches the engine to the backup URL and prepares it.
            // intendedState 3 makes onPrepared start it.
            if (engine != null) {
                engine.play();
            }
        }
        intendedState = 3;
    }


    public static VideoPlayerView create(
            @NonNull Context context,
            AdOrder ad,
            QyAdSlot slot,
            boolean showCover,
            boolean prepare,
            PlayerListener listener) {
        final VideoPlayerView player = new VideoPlayerView(context);
        player.ad = ad;
        // Seeds duration so that progress and release reports have a value before the media is
        // prepared.
        player.duration = ad.getDuration();

        if (showCover) {
            final QYNiceImageView coverImage = new QYNiceImageView(player.context);
            coverImage.setImageUrl(player.ad.getCoverUrl());
            // The cover sits below the texture view, and the transparent background replaces the
            // white one.
            player.addView(coverImage, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            player.setBackgroundColor(Color.TRANSPARENT);
        }
        // 需要预缓冲时，实例化播放器引擎、缓冲视频
        if (prepare) {
            // Pre-buffering builds and prepares the engine now. The surface is attached later, and
            // it skips preparing again because the state is no longer 0.
            if (player.engine == null) {
                player.engine = new PlayerEngine(player.playerListener);
                player.ad.getOrderId();
                player.engine.load(player.ad);
            }
            player.playerState = 1;
            player.engine.prepare();
            if (player.loadingState == 0) {
                player.loadingState = 1;
                AdEventDispatcher.getInstance().reportEvent(player.ad, AdEventType.AD_EVENT_LOADING, null);
            }
        }

        player.playOption = slot.getQyVideoPlayOption();
        player.volumeType = slot.getVolumeType();
        // Only volume type 1 starts with sound, and any other value starts muted.
        player.muted = player.volumeType != 1;
        // 音量类型不为 2 或仅 wifi 下自动播放时才监听
        if (player.volumeType != 2 || player.playOption == QyVideoPlayOption.WIFI) {
            player.volumeMonitor = new VolumeMonitor();
            player.volumeMonitor.setListener(new MonitorEventHandler(player));
        }
        player.listener = listener;
        return player;
    }


    private boolean isPlayable() {
        // Excludes the error, idle and preparing states, where the MediaPlayer calls made by
        // resume and pause are not valid.
        return engine != null && playerState != -1 && playerState != 0 && playerState != 1;
    }

    public void setMuted(boolean muted) {
        // Stored even without an engine so that onPrepared can apply it later.
        this.muted = muted;
        if (this.engine != null) {
            this.engine.setMuted(muted);
        }
    }

    /**
     * 播放引擎回调，持有所属的播放器视图
     */
    final class EngineCallback extends AdHolder {
        /**
         * Every PlayerEngine callback reaches this view's fields through this reference.
         */
        final VideoPlayerView view = VideoPlayerView.this;
    }
}
