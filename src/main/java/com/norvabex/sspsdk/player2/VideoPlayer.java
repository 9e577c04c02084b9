/*
 * Wraps one MediaPlayer and tracks a current state and a target state so calls made before
 * preparation take effect once it finishes. state is 0 when idle or released, 1 after
 * prepareAsync, 2 when prepared, 3 after start, 4 after pause, 5 on completion, 6 while seeking
 * and -1 after an error; targetState records what callers last asked for. open creates the player,
 * installs the internal listeners and starts asynchronous preparation; the prepared listener then
 * applies a pending seek or a start, and the seek listener starts playback when 3 is the target.
 * External prepared, error and size listeners are called after this bookkeeping.
 */
package com.norvabex.sspsdk.player2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvabex.sspsdk.util.Logger;

import java.io.IOException;
import java.util.Objects;

/**
 * Video Player
 */
class VideoPlayer {

    /**
     * Kept so setDisplay can reopen the same source.
     */
    private Uri videoUri;
    private MediaPlayer mediaPlayer;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;

    private int videoWidth;
    private int videoHeight;

    private int state = 0;
    private int targetState = 0;
    private PlayerCallback sizeListener;

    /**
     * -1 means no pending seek; a stored value is used only by onPrepared when targetState is 6.
     */
    private int pendingSeek = -1;
    private boolean ready;
    private boolean seekable;
    private boolean prepared;
    private int bufferPercent;

    private Context context;

    private final OnBufferingUpdateListener bufferingListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };

    private final OnCompletionListener internalCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Setting targetState to 5 stops VideoView.surfaceChanged from restarting finished
            // playback, since it only starts when the target is 3.
            state = 5;
            targetState = 5;
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        }
    };

    private final OnPreparedListener internalPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            state = 2;
            prepared = true;
            seekable = true;
            ready = true;

            // Sizes are read at prepare time so the size listener gets dimensions even if no
            // size-change event follows.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (sizeListener != null) {
                sizeListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
            // A pending seek takes priority over starting. Example: seekTo(5000) before prepare
            // stores 5000 and target 6; onPrepared seeks and sets target 3; onSeekComplete then
            // starts and sets target 5.
            if (targetState == 6 && pendingSeek >= 0) {
                seekTo(pendingSeek);
                targetState = 3;
            } else if (targetState == 3) {
                start();
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        }
    };

    private final OnSeekCompleteListener internalSeekListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (targetState == 3) {
                start();
                targetState = 5;
            }
        }
    };

    private final OnErrorListener internalErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            state = -1;
            targetState = -1;
            if (errorListener != null) {
                errorListener.onError(mp, what, extra);
            }
            // Returning true tells MediaPlayer the error is handled, so its completion listener is
            // not called afterwards.
            return true;
        }
    };

    private final OnVideoSizeChangedListener internalSizeListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (sizeListener != null) {
                sizeListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };

    void mute() {
        if (mediaPlayer != null) {
            // Before open has created a player this does nothing, and the mute is not remembered.
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    /**
     * The target becomes 3 even when the player is not playable, so onPrepared or
     * VideoView.surfaceChanged can start it later.
     */
    void start() {
        if (isPlayable()) {
            mediaPlayer.start();
            state = 3;
        }
        targetState = 3;
    }

    /**
     * Pauses only while actually playing, but always records 4 as the target.
     */
    void pause() {
        if (isPlayable() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = 4;
        }
        targetState = 4;
    }

    /**
     * Detaches the output but keeps the player and its state, so setDisplay can attach a new
     * surface.
     */
    void releaseSurface() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
            mediaPlayer.setSurface(null);
        }
    }

    /**
     * Playable means a player exists and is not idle (0), preparing (1) or failed (-1).
     */
    private boolean isPlayable() {
        return mediaPlayer != null && state != -1 && state != 0 && state != 1;
    }

    /**
     * The context is used as the data source context for any URI that does not start with "http".
     */
    public void setContext(Context context) {
        this.context = context;
        state = 0;
        targetState = 0;
    }

    int getTargetState() {
        return targetState;
    }

    void setSizeListener(PlayerCallback listener) {
        this.sizeListener = listener;
    }

    void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    void setPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * reset runs before release; with cleartargetstate false the last requested target survives.
     * Exceptions are swallowed and, when one is thrown, state is left unchanged.
     */
    public void release(boolean cleartargetstate) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;

                state = 0;
                if (cleartargetstate) {
                    targetState = 0;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    void open(Uri uri, SurfaceHolder surfaceholder, Surface surface) {
        long l = System.currentTimeMillis();
        videoUri = uri;
        if (surfaceholder == null && surface == null) {
            Objects.toString(surfaceholder);
            Objects.toString(surface);
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // While preparation is running, a second open returns early instead of setting a new data
        // source.
        if (state == 1) {
            return;
        }
        try {
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalSizeListener);
            // URIs starting with "http" go in as a string; all others, such as file or
            // android.resource URIs, need the context.
            if (videoUri.toString().startsWith("http")) {
                mediaPlayer.setDataSource(videoUri.toString());
            } else {
                mediaPlayer.setDataSource(context, videoUri);
            }
            if (surfaceholder != null) {
                mediaPlayer.setDisplay(surfaceholder);
            }
            if (surface != null) {
                mediaPlayer.setSurface(surface);
                surface.release();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            state = 1;
        } catch (IOException e) {
            Logger.error("ssp_splash_manager", "IamgeMaxAdVideoView on open video IOException error", null);
            // IOException is reported to the error listener with -1004 as both codes; the other
            // exception branches only set state -1 without notifying it.
            internalErrorListener.onError(mediaPlayer, -1004, -1004);
            state = -1;
        } catch (IllegalStateException e) {
            Logger.error("ssp_splash_manager", "IamgeMaxAdVideoView on open video IllegalStateException error", null);
            state = -1;
        } catch (IllegalArgumentException e) {
            Logger.error("ssp_splash_manager", "IamgeMaxAdVideoView on open video IllegalArgumentException error", null);
            // Only this exact message triggers a retry, which resets the player and prepares again
            // from the context data source with no display attached.
            if ("The surface has been released".equals(e.getMessage())) {
                if (mediaPlayer == null) {
                    state = -1;
                } else {
                    try {
                        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                        mediaPlayer.setOnCompletionListener(internalCompletionListener);
                        mediaPlayer.setOnErrorListener(internalErrorListener);
                        mediaPlayer.setOnSeekCompleteListener(internalSeekListener);
                        mediaPlayer.setOnPreparedListener(internalPreparedListener);
                        mediaPlayer.setOnVideoSizeChangedListener(internalSizeListener);
                        // reset returns the player to idle so setDataSource is allowed again.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(context, videoUri);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepareAsync();
                        state = 1;
                    } catch (IOException ex) {
                        Logger.error("ssp_splash_manager", "IamgeMaxAdVideoView on reopen video IOException", null);
                        state = -1;
                    } catch (IllegalStateException ex) {
                        Logger.error("ssp_splash_manager", "IamgeMaxAdVideoView on reopen video IllegalStateException", null);
                        state = -1;
                    } catch (IllegalArgumentException ex) {
                        Logger.error("ssp_splash_manager", "IamgeMaxAdVideoView on reopen video IllegalArgumentException", null);
                        state = -1;
                    }
                }
            } else {
                state = -1;
            }
        } catch (NullPointerException e) {
            Logger.error("ssp_splash_manager", "IamgeMaxAdVideoView have null point ", null);
            state = -1;
        }

        long l2 = System.currentTimeMillis();
    }

    /**
     * A seek before the player is playable is stored and replayed by onPrepared.
     */
    void seekTo(int i) {
        if (isPlayable()) {
            mediaPlayer.seekTo(i);
            state = 6;
        } else {
            pendingSeek = i;
            targetState = 6;
        }
    }

    void setDisplay(SurfaceHolder surfaceholder, Surface surface) {
        // A valid surface is attached directly; otherwise open runs again, which creates a new
        // player after release and returns early while preparing. Before any URI is set, open ends
        // in its NullPointerException branch with state -1.
        if (mediaPlayer != null && surfaceholder != null && surfaceholder.getSurface() != null && surfaceholder.getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceholder);
        } else {
            open(videoUri, surfaceholder, null);
        }
    }

    int getState() {
        return state;
    }

    /**
     * Receives the video dimensions on prepare and on every size change.
     */
    interface PlayerCallback {
        void onVideoSizeChanged(int width, int height);
    }
}
