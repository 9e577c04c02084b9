package com.norvabex.sspsdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ssp.callback.ClickCallback;

/**
 * The SSP ad player: plays one ad order's video through {@link MediaPlayerWrapper} and drives the controller
 * view laid over it with state codes (-1 error, 1 preparing, 2 prepared, 3 ready, 4 playing, 5 paused,
 * 6/7 buffering while playing/paused, 8 stopped, 10 interrupted, 11 completed, 12 closed) and positions.
 */
public class VideoPlayerView extends FrameLayout implements PlayerBridge {
    private static final int PROGRESS_INTERVAL_MS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextureView textureView;
    private MediaPlayerWrapper player;
    private BaseVideoView controller;
    private ClickCallback callback;
    private VideoPlayer videoPlayer;
    private int errorWhat;
    private int errorExtra;
    private AdOrder adOrder;
    private int state = 0;
    private boolean released = false;
    private boolean startWhenPrepared = false;
    private int totalMs = 0;
    private int closeAtMs = -1;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state != 4 && state != 6) {
                return;
            }
            if (controller != null) {
                controller.onPositionChanged(getDuration(), getCurrentPosition(), totalMs > 0 ? totalMs : getDuration(), getCloseDelay());
            }
            if (videoPlayer != null) {
                videoPlayer.onProgress(adOrder, getDuration(), getCurrentPosition());
            }
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                if (player != null) {
                    player.setSurface(new Surface(texture));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new MediaPlayerWrapper(new PlaybackListenerImpl());
    }

    public void setPlayerListener(ClickCallback callback) {
        this.callback = callback;
    }

    public void setListener(ClickCallback callback) {
        this.callback = callback;
    }

    public ClickCallback getCallback() {
        return callback;
    }

    /** Plays through the given player, which hears this view's events and sets its sound. */
    public void setPlayer(VideoPlayer player) {
        videoPlayer = player;
        player.attach(this);
    }

    /** Loads an ad order; it starts playing once this view is shown. */
    public void bindAd(AdOrder ad) {
        setAdOrder(ad);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (videoPlayer != null && adOrder != null) {
            if (isPrepared()) {
                start();
            } else {
                startWhenPrepared = true;
            }
        }
    }

    public void setControllerView(BaseVideoView controllerView) {
        setPlayerControl(controllerView);
    }

    public void setPlayerControl(BaseVideoView controllerView) {
        if (controller != null) {
            removeView(controller);
        }
        controller = controllerView;
        controllerView.setPlayerControl(this);
        addView(controllerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controllerView.onReady();
    }

    /**
     * Plays an ad order.
     *
     * @param totalMs   the time the ad may run; reaching it ends the ad
     * @param closeAtMs the position from which the ad may be closed
     */
    public void load(AdOrder ad, int totalMs, int closeAtMs) {
        this.totalMs = totalMs;
        this.closeAtMs = closeAtMs;
        startWhenPrepared = true;
        setAdOrder(ad);
    }

    public void setAdOrder(AdOrder ad) {
        adOrder = ad;
        if (released) {
            return;
        }
        if (state != 0) {
            player.reset();
        }
        setState(1);
        player.setDataSource(ad.getOrderId(), ad.getUrl());
    }

    public AdOrder getAdOrder() {
        return adOrder;
    }

    public void start() {
        if (released) {
            released = false;
            player = new MediaPlayerWrapper(new PlaybackListenerImpl());
            if (textureView.isAvailable()) {
                player.setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            state = 0;
        }
        switch (state) {
            case 0:
                startWhenPrepared = true;
                if (adOrder != null) {
                    setAdOrder(adOrder);
                }
                break;
            case 1:
                startWhenPrepared = true;
                break;
            case 11:
                // Replays on the next turn of the main loop, unless another ad is loaded meanwhile.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == 11) {
                            player.seekTo(0);
                            player.start();
                            setState(4);
                        }
                    }
                });
                break;
            case 2:
            case 3:
            case 5:
            case 8:
            case 10:
                player.start();
                setState(4);
                break;
            case 7:
                player.start();
                setState(6);
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (state == 4 || state == 2 || state == 3) {
            player.pause();
            setState(5);
        } else if (state == 6) {
            player.pause();
            setState(7);
        } else if (state == 1) {
            startWhenPrepared = false;
        }
    }

    public void stop() {
        if (state == 0 || released) {
            return;
        }
        player.stop();
        setState(8);
    }

    public void reset() {
        startWhenPrepared = false;
        if (!released) {
            player.reset();
        }
        state = 0;
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        mainHandler.removeCallbacks(progressTask);
        player.release();
        state = 0;
        if (controller != null) {
            controller.onRelease();
        }
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public void setVolume(float left, float right) {
        player.setVolume(Math.max(left, right));
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * @return the milliseconds until the ad may be closed, {@link Integer#MAX_VALUE} if it never may
     */
    public int getCloseDelay() {
        if (closeAtMs < 0) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, closeAtMs - getCurrentPosition());
    }

    public int getState() {
        return state;
    }

    public boolean isIdle() {
        return state == 0;
    }

    public boolean isPrepared() {
        return state == 2 || state == 3;
    }

    public boolean isPlaying() {
        return state == 4;
    }

    public boolean isPaused() {
        return state == 5;
    }

    public boolean isBufferingPlaying() {
        return state == 6;
    }

    public boolean isBufferingPaused() {
        return state == 7;
    }

    public boolean isInterrupted() {
        return state == 10;
    }

    public boolean isCompleted() {
        return state == 11;
    }

    public boolean isError() {
        return state == -1;
    }

    public boolean isReleased() {
        return released;
    }

    void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.onStateChanged(newState);
        }
        if (videoPlayer != null) {
            videoPlayer.onStateChanged(adOrder, newState, errorWhat, errorExtra);
        }
        if (newState == 4 || newState == 6) {
            mainHandler.removeCallbacks(progressTask);
            mainHandler.post(progressTask);
        }
    }

    /**
     * Receives the engine's events (on a player thread) and applies them on the main thread.
     */
    class PlaybackListenerImpl implements PlayerMarker {

        void onPrepared() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (released) {
                        return;
                    }
                    setState(2);
                    setState(3);
                    if (startWhenPrepared && state == 3) {
                        start();
                    }
                }
            });
        }

        void onCompletion() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != -1) {
                        setState(11);
                    }
                }
            });
        }

        void onBufferingUpdate() {
        }

        void onError(final int what, final int extra) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    errorWhat = what;
                    errorExtra = extra;
                    setState(-1);
                }
            });
        }

        void onInfo(final int what) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (what == 701) {
                        if (state == 4) {
                            setState(6);
                        } else if (state == 5) {
                            setState(7);
                        }
                    } else if (what == 702) {
                        if (state == 6) {
                            setState(4);
                        } else if (state == 7) {
                            setState(5);
                        }
                    }
                }
            });
        }

        void onVideoSizeChanged(final int width, final int height) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (controller != null) {
                        controller.onSizeChanged(width, height);
                    }
                    if (videoPlayer != null) {
                        videoPlayer.onVideoSizeChanged(width, height);
                    }
                }
            });
        }
    }
}
