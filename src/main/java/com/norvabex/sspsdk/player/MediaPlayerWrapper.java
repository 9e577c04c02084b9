/*
 * Wraps one Android MediaPlayer so that its control calls run as tasks posted to a Handler on the
 * media looper, while the player's callbacks are relayed to the listener on the player scheduler.
 * The constructor posts createPlayer first, and a Handler runs its tasks in order, so calls posted
 * later find the player already built. setDataSource starts asynchronous preparation and arms a
 * timeout on a separate callback looper. onPrepared, the end of buffering, stop, release and reset
 * clear that timeout; if it fires, the listener gets an error instead. Failures inside posted
 * tasks are logged and reported through onError, not thrown to the caller.
 */
package com.norvabex.sspsdk.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.scheduler.ThreadPools;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as all six listener types on the player it creates, so every player callback arrives
 * here and is relayed.
 */
class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    static final String MEDIA_TAG = "ssp_media";
    /**
     * Message code for the timeout; handleMessage acts on no other code.
     */
    private static int MESSAGE_WHAT_TIMEOUT = 110;
    /**
     * Default 20000 ms, i.e. 20 seconds, used both for preparation and for buffering stalls.
     */
    private static int timeoutMs = 20000;
    private final Handler mediaHandler;
    private PlayerMarker listener = null;
    /**
     * Holds the id passed to setDataSource; within this class it only prefixes log messages.
     */
    int playState = 0;
    /**
     * Assigned in createPlayer and nulled in release, both on the media looper thread; it stays
     * null until the posted createPlayer task has run, so readers check for null.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Set when the timeout fires and cleared by each setDataSource; while it is set, onPrepared
     * does not notify the listener, so a prepare that finishes after the timeout error is not
     * reported as success.
     */
    private final AtomicBoolean timedOut = new AtomicBoolean(false);
    // Reports an error when preparing or buffering does not finish within timeoutMs.
    private final Handler timeoutHandler = new Handler(ThreadPools.getPlayerCallbackLooper()) {
        @Override // android.os.Handler
        public void handleMessage(@NonNull Message message) {
            int i = MediaPlayerWrapper.this.playState;
            if (message.what == MediaPlayerWrapper.MESSAGE_WHAT_TIMEOUT) {
                MediaPlayerWrapper.handleTimeout(MediaPlayerWrapper.this);
            }
        }
    };

    MediaPlayerWrapper(PlayerMarker playerMarker) {
        this.listener = playerMarker;
        // Every player call is posted to this Handler, so access to the MediaPlayer is serialized
        // on the media looper thread.
        this.mediaHandler = new Handler(ThreadPools.getMediaLooper());
        // Posted rather than run inline, so the player is built on the media thread before any
        // task queued after the constructor.
        createPlayer();
    }

    /**
     * Sets the flag before reporting, so a later onPrepared is suppressed; the listener receives
     * code -110 with extra 0 through onError.
     */
    static void handleTimeout(MediaPlayerWrapper mediaPlayerWrapper) {
        mediaPlayerWrapper.timedOut.set(true);
        mediaPlayerWrapper.onError(mediaPlayerWrapper.mediaPlayer, -110, 0);
    }

    /**
     * Called by stop, release and reset on the calling thread before their posted work, so no
     * timeout error follows a deliberate stop.
     */
    private void cancelTimeout() {
        if (this.timeoutHandler.hasMessages(MESSAGE_WHAT_TIMEOUT)) {
            this.timeoutHandler.removeMessages(MESSAGE_WHAT_TIMEOUT);
        }
    }

    /**
     * Records the id, then on the media thread sets the URI with a User-Agent header and starts
     * preparation; the result arrives through onPrepared or onError. A missing player or an
     * exception from setDataSource or prepareAsync is reported as onError(-1, 0).
     */
    void setDataSource(final int i, @NonNull final String str) {
        this.playState = i;
        Logger.log("ssp_player", "" + i + ", data: " + str, null);
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    if (MediaPlayerWrapper.this.mediaPlayer != null) {
                        HashMap hashMap = new HashMap();
                        // The header value is the device user agent, then a fixed player tag, then
                        // the app version.
                        hashMap.put("User-Agent", DeviceInfo.getInstance().getUserAgent() + ";QYPlayer/Android/" + DeviceInfo.getInstance().getAppVersion());
                        MediaPlayerWrapper.this.mediaPlayer.setDataSource(AppContext.getContext(), Uri.parse(str), hashMap);
                        MediaPlayerWrapper.this.mediaPlayer.prepareAsync();
                        // The flag is cleared and any earlier timeout removed before a new one is
                        // armed, so a timeout left from a previous source cannot fire against this
                        // one; the timeout is armed only if prepareAsync returned without
                        // throwing.
                        MediaPlayerWrapper.this.timedOut.set(false);
                        MediaPlayerWrapper.this.timeoutHandler.removeMessages(MediaPlayerWrapper.MESSAGE_WHAT_TIMEOUT);
                        MediaPlayerWrapper.this.timeoutHandler.sendEmptyMessageDelayed(MediaPlayerWrapper.MESSAGE_WHAT_TIMEOUT, MediaPlayerWrapper.timeoutMs);
                        return;
                    }
                    // Reached only when the player is null, for example after release has run.
                    MediaPlayerWrapper mediaPlayerWrapper = MediaPlayerWrapper.this;
                    mediaPlayerWrapper.onError(mediaPlayerWrapper.mediaPlayer, -1, 0);
                } catch (Exception e) {
                    Logger.log(MediaPlayerWrapper.MEDIA_TAG, i + ", setDataSource: ", e);
                    MediaPlayerWrapper mediaPlayerWrapper2 = MediaPlayerWrapper.this;
                    mediaPlayerWrapper2.onError(mediaPlayerWrapper2.mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * Does nothing when no player exists; an exception from start, such as one thrown in a wrong
     * player state, is logged and reported as onError(-1, 0).
     */
    void start() {
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    if (MediaPlayerWrapper.this.mediaPlayer != null) {
                        MediaPlayerWrapper.this.mediaPlayer.start();
                    }
                } catch (Exception e) {
                    Logger.log(MediaPlayerWrapper.MEDIA_TAG, MediaPlayerWrapper.this.playState + ", start: ", e);
                    MediaPlayerWrapper mediaPlayerWrapper = MediaPlayerWrapper.this;
                    mediaPlayerWrapper.onError(mediaPlayerWrapper.mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * Same handling as start: skipped without a player, and an exception becomes onError(-1, 0).
     */
    void pause() {
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    if (MediaPlayerWrapper.this.mediaPlayer != null) {
                        MediaPlayerWrapper.this.mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    Logger.log(MediaPlayerWrapper.MEDIA_TAG, MediaPlayerWrapper.this.playState + ", start: ", e);
                    MediaPlayerWrapper mediaPlayerWrapper = MediaPlayerWrapper.this;
                    mediaPlayerWrapper.onError(mediaPlayerWrapper.mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * The timeout is cancelled at once, and the stop itself runs on the media thread; exceptions
     * there are only logged and never reach the listener.
     */
    void stop() {
        cancelTimeout();
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    MediaPlayerWrapper.this.mediaPlayer.stop();
                } catch (Exception e) {
                    Logger.log(MediaPlayerWrapper.MEDIA_TAG, MediaPlayerWrapper.this.playState + ", stop: ", e);
                }
            }
        });
    }

    /**
     * The surface is detached before release, and the field is nulled even if release throws, so
     * later posted calls skip the player or report an error instead of using a released one.
     */
    void release() {
        cancelTimeout();
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    MediaPlayerWrapper.this.mediaPlayer.setSurface(null);
                    MediaPlayerWrapper.this.mediaPlayer.release();
                } catch (Exception e) {
                    Logger.log(MediaPlayerWrapper.MEDIA_TAG, MediaPlayerWrapper.this.playState + ", release: ", e);
                }
                MediaPlayerWrapper.this.mediaPlayer = null;
            }
        });
    }

    /**
     * Returns the player to its idle state so that setDataSource can be called again; the timeout
     * is cancelled first, so it cannot fire during the reset.
     */
    void reset() {
        cancelTimeout();
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    MediaPlayer mediaPlayer = MediaPlayerWrapper.this.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                } catch (Exception e) {
                    Logger.log(MediaPlayerWrapper.MEDIA_TAG, MediaPlayerWrapper.this.playState + ", reset: ", e);
                    MediaPlayerWrapper mediaPlayerWrapper = MediaPlayerWrapper.this;
                    mediaPlayerWrapper.onError(mediaPlayerWrapper.mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * Failures here are only logged and not reported to the listener.
     */
    void setSurface(final Surface surface) {
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    MediaPlayer mediaPlayer = MediaPlayerWrapper.this.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(surface);
                    }
                } catch (Exception e) {
                    Logger.log(MediaPlayerWrapper.MEDIA_TAG, MediaPlayerWrapper.this.playState + ", start: ", e);
                }
            }
        });
    }

    /**
     * The level is handed to VolumeTask, which maps it to either full volume or silence.
     */
    void setVolume(float f) {
        this.mediaHandler.post(new VolumeTask(this, f));
    }

    /**
     * From API 26 the long position is passed with a seek mode; older versions accept only an int
     * position in milliseconds, so the value is cast.
     */
    void seekTo(final long j) {
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    if (MediaPlayerWrapper.this.mediaPlayer != null) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            MediaPlayerWrapper.this.mediaPlayer.seekTo(j, 3);
                        } else {
                            MediaPlayerWrapper.this.mediaPlayer.seekTo((int) j);
                        }
                    }
                } catch (Exception e) {
                    Logger.log(MediaPlayerWrapper.MEDIA_TAG, MediaPlayerWrapper.this.playState + ", start: ", e);
                    MediaPlayerWrapper mediaPlayerWrapper = MediaPlayerWrapper.this;
                    mediaPlayerWrapper.onError(mediaPlayerWrapper.mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * Every relayed callback casts the listener to VideoPlayerView.PlaybackListenerImpl, so the
     * PlayerMarker given to the constructor must be of that type; here the percentage i is dropped
     * and only the fact of progress is passed on.
     */
    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        if (this.listener != null) {
            ThreadPools.getPlayerScheduler().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ((VideoPlayerView.PlaybackListenerImpl) MediaPlayerWrapper.this.listener).onBufferingUpdate();
                }
            });
        }
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.listener != null) {
            ThreadPools.getPlayerScheduler().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ((VideoPlayerView.PlaybackListenerImpl) MediaPlayerWrapper.this.listener).onCompletion();
                }
            });
        }
    }

    /**
     * Also called directly by this class for its own failures (-1) and for the timeout (-110).
     * Returning true tells MediaPlayer the error was handled, so it does not go on to call
     * onCompletion.
     */
    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, final int i, final int i2) {
        if (this.listener != null) {
            ThreadPools.getPlayerScheduler().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ((VideoPlayerView.PlaybackListenerImpl) MediaPlayerWrapper.this.listener).onError(i, i2);
                }
            });
        }
        return true;
    }

    /**
     * Only the info code is forwarded, and the timeout is reused for buffering stalls: if
     * buffering does not end within timeoutMs, the listener gets the -110 error.
     */
    @Override // android.media.MediaPlayer.OnInfoListener
    public boolean onInfo(MediaPlayer mediaPlayer, final int i, int i2) {
        if (this.listener != null) {
            ThreadPools.getPlayerScheduler().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ((VideoPlayerView.PlaybackListenerImpl) MediaPlayerWrapper.this.listener).onInfo(i);
                }
            });
        }
        // Buffering start arms the timeout, buffering end cancels it.
        if (i == 701) {
            this.timeoutHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_TIMEOUT, timeoutMs);
        } else if (i == 702) {
            this.timeoutHandler.removeMessages(MESSAGE_WHAT_TIMEOUT);
        }
        return false;
    }

    /**
     * Runs only if the timeout has not fired; after a timeout the listener has already been given
     * an error, so this prepare is dropped.
     */
    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (this.listener != null && !this.timedOut.get()) {
            this.timeoutHandler.removeMessages(MESSAGE_WHAT_TIMEOUT);
            ThreadPools.getPlayerScheduler().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ((VideoPlayerView.PlaybackListenerImpl) MediaPlayerWrapper.this.listener).onPrepared();
                }
            });
        }
    }

    /**
     * Width and height are passed to the listener unchanged.
     */
    @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, final int i, final int i2) {
        if (this.listener != null) {
            ThreadPools.getPlayerScheduler().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ((VideoPlayerView.PlaybackListenerImpl) MediaPlayerWrapper.this.listener).onVideoSizeChanged(i, i2);
                }
            });
        }
    }

    /**
     * Unlike the control calls, reads the player directly on the caller's thread; returns 0 when
     * there is no player or the read throws, for example before the posted createPlayer task has
     * run.
     */
    int getCurrentPosition() {
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
            return 0;
        } catch (Exception e) {
            Logger.log(MEDIA_TAG, this.playState + ", getCurrentPosition: ", e);
            return 0;
        }
    }

    /**
     * Same fallback as getCurrentPosition: 0 when there is no player or the call throws.
     */
    int getDuration() {
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
            return 0;
        } catch (Exception e) {
            Logger.log(MEDIA_TAG, this.playState + ", getDuration: ", e);
            return 0;
        }
    }

    /**
     * Zero or negative values are ignored and the previous timeout is kept; because the field is
     * static, a new value applies to all wrappers the next time a timeout is armed.
     */
    void setTimeoutMs(int i) {
        if (i > 0) {
            timeoutMs = i;
        }
    }

    /**
     * All six callbacks are registered before any source is set, so events from the first
     * setDataSource reach this wrapper.
     */
    private void createPlayer() {
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MediaPlayerWrapper.this.mediaPlayer = new MediaPlayer();
                MediaPlayerWrapper.this.mediaPlayer.setAudioStreamType(3);
                MediaPlayerWrapper.this.mediaPlayer.setScreenOnWhilePlaying(true);
                MediaPlayerWrapper.this.mediaPlayer.setOnPreparedListener(MediaPlayerWrapper.this);
                MediaPlayerWrapper.this.mediaPlayer.setOnCompletionListener(MediaPlayerWrapper.this);
                MediaPlayerWrapper.this.mediaPlayer.setOnBufferingUpdateListener(MediaPlayerWrapper.this);
                MediaPlayerWrapper.this.mediaPlayer.setOnErrorListener(MediaPlayerWrapper.this);
                MediaPlayerWrapper.this.mediaPlayer.setOnInfoListener(MediaPlayerWrapper.this);
                MediaPlayerWrapper.this.mediaPlayer.setOnVideoSizeChangedListener(MediaPlayerWrapper.this);
            }
        });
    }

    /**
     * Prepares again without a new source and without arming the timeout; an exception becomes
     * onError(-1, 0).
     */
    public void prepareAsync() {
        this.mediaHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    if (MediaPlayerWrapper.this.mediaPlayer != null) {
                        MediaPlayerWrapper.this.mediaPlayer.prepareAsync();
                    }
                } catch (Exception e) {
                    Logger.log(MediaPlayerWrapper.MEDIA_TAG, MediaPlayerWrapper.this.playState + ", prepareAsync: ", e);
                    MediaPlayerWrapper mediaPlayerWrapper = MediaPlayerWrapper.this;
                    mediaPlayerWrapper.onError(mediaPlayerWrapper.mediaPlayer, -1, 0);
                }
            }
        });
    }
}
