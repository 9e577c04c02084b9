/*
 * Wraps an Android MediaPlayer for one ad order and routes every player callback back to the
 * owning VideoPlayerView. load stores the primary and backup URLs plus a User-Agent header and
 * sets the primary source. The view then supplies a Surface and calls prepare. The inner listener
 * casts the held AdHolder to VideoPlayerView.EngineCallback to update the view's state and notify
 * its PlayerListener. After an error, play switches to the backup URL and prepares again.
 */
package com.norvabex.sspsdk.player3;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.HashMap;

class PlayerEngine {

    /**
     * Both places in VideoPlayerView that build an engine pass an EngineCallback, which the
     * listener casts to reach the view.
     */
    private final AdHolder ad;
    private final MediaPlayer mediaPlayer;
    private final PlayerEventListener listener;

    private String url;
    private String backupUrl;
    private int adId;
    private int[] sizes;
    private HashMap<String, String> headers;
    /**
     * Counts loadSource calls. 0 means the primary URL has not been set yet, and any later value
     * selects the backup URL.
     */
    private int urlIndex = 0;

    PlayerEngine(AdHolder ad) {
        this.ad = ad;
        this.listener = new PlayerEventListener();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setScreenOnWhilePlaying(true);
        // One listener object receives all six MediaPlayer callbacks.
        this.mediaPlayer.setOnPreparedListener(listener);
        this.mediaPlayer.setOnCompletionListener(listener);
        this.mediaPlayer.setOnBufferingUpdateListener(listener);
        this.mediaPlayer.setOnErrorListener(listener);
        this.mediaPlayer.setOnInfoListener(listener);
        this.mediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    void pause() {
        mediaPlayer.pause();
    }


    /**
     * Does nothing until load has set url. prepareAsync returns at once and success arrives in
     * onPrepared. A thrown exception goes to onError as -999/-1, so the view enters its error
     * state either way.
     */
    void prepare() {
        if (url != null) {
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception ex) {
                listener.onError(mediaPlayer, -999, -1);
            }
        }
    }

    void release() {
        mediaPlayer.release();
    }

    /**
     * Used by the view to retry after an error. urlIndex is already past 0, so this resets the
     * player to the backup URL and prepares it.
     */
    void play() {
        loadSource();
    }

    void start() {
        mediaPlayer.start();
    }

    void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    int getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * Must run before prepare. It resets urlIndex so the first loadSource uses the primary URL,
     * and it sets the source without preparing.
     */
    void load(AdOrder order) {
        urlIndex = 0;
        adId = order.getOrderId();
        url = order.getUrl();
        backupUrl = order.getPlayUrl();
        sizes = order.getVideoPlayerTimeOutConfig();
        headers = new HashMap<>(1);
        // The same header map goes with each setDataSource, so both primary and backup requests
        // carry this User-Agent.
        headers.put("User-Agent", DeviceInfo.getInstance().getUserAgent() + ";QYPlayer/Android/" + DeviceInfo.getInstance().getAppVersion());
        loadSource();
    }

    void setMuted(boolean muted) {
        if (muted) {
            mediaPlayer.setVolume(0f, 0f);
        } else {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    void seekTo(long position) {
        // SEEK_CLOSEST needs API 26 (O). The older overload takes an int position in milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo((int) position);
        }
    }

    int getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    private void loadSource() {
        if (sizes != null && sizes.length > urlIndex) {
            int timeout = sizes[urlIndex];
        }
        try {
            // 首次使用主地址，之后重置并改用备用地址
            if (urlIndex++ == 0) {
                mediaPlayer.setDataSource(AppContext.getContext(), Uri.parse(url), headers);
            } else {
                // reset returns the player to the idle state, where setDataSource is allowed.
                // Unlike the first branch, this branch prepares by itself.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(AppContext.getContext(), Uri.parse(backupUrl), headers);
                prepare();
            }
        } catch (Exception ex) {
            // Any failure, including Uri.parse on a null URL, becomes the same -999/-1 error so
            // that the view's error path and failure report run.
            Logger.error("ssp_player", adId + " setUrl", ex);
            listener.onError(mediaPlayer, -999, -1);
        }
    }

    class PlayerEventListener implements
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            VideoPlayerView.EngineCallback holder = (VideoPlayerView.EngineCallback) ad;
            holder.view.volume = percent;
            // Forwards the buffered percentage to the view's listener.
            if (holder.view.listener != null) {
                holder.view.listener.onBufferUpdate(holder.view.ad, percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer playerEngine) {
            VideoPlayerView.EngineCallback holder = (VideoPlayerView.EngineCallback) ad;
            // State 5 means completed. The progress task stops so that no further position updates
            // are sent.
            holder.view.playerState = 5;
            holder.view.stopProgressTask();
            if (holder.view.listener != null) {
                holder.view.listener.onCompletion(holder.view.ad);
            }
        }

        @Override
        public boolean onError(MediaPlayer playerEngine, int what, int extra) {
            // An error with what -38 is swallowed, with no state change, callback or report.
            if (what == -38) {
                return true;
            }
            VideoPlayerView.EngineCallback holder = (VideoPlayerView.EngineCallback) ad;
            holder.view.playerState = -1;
            holder.view.stopProgressTask();
            if (holder.view.listener != null) {
                holder.view.listener.onError(holder.view.ad, what, extra);
            }
            // 视频上报请求
            if (holder.view.loadingState == 1) {
                // An error is reported only after loading was reported (state 1). Moving to 2
                // makes it report once, since nothing here resets loadingState.
                holder.view.loadingState = 2;
                HashMap<String, String> videoLoadingErrorParams = new HashMap<>(2);
                videoLoadingErrorParams.put("pec", String.valueOf(what));
                videoLoadingErrorParams.put("pem", String.valueOf(extra));
                videoLoadingErrorParams.put("url", holder.view.ad.getUrl());
                AdEventDispatcher.getInstance().reportEvent(holder.view.ad, AdEventType.AD_EVENT_FAILURE_HTTP_ERROR, videoLoadingErrorParams);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer playerEngine, int what, int extra) {
            // The first rendered frame counts as playing (3). compareAndSet lets only the first
            // such event report onFirstFrame, and later ones report onResume.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                VideoPlayerView.EngineCallback holder = (VideoPlayerView.EngineCallback) ad;
                holder.view.playerState = 3;
                holder.view.startProgressTask();
                if (holder.view.listener != null) {
                    if (holder.view.firstFrameShown.compareAndSet(false, true)) {
                        holder.view.listener.onFirstFrame(holder.view.ad);
                    } else {
                        holder.view.listener.onResume(holder.view.ad);
                    }
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                VideoPlayerView.EngineCallback holder = (VideoPlayerView.EngineCallback) ad;
                if (holder.view.listener != null) {
                    holder.view.listener.onBufferStart(holder.view.ad);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                VideoPlayerView.EngineCallback holder = (VideoPlayerView.EngineCallback) ad;
                if (holder.view.listener != null) {
                    holder.view.listener.onBufferEnd(holder.view.ad);
                }
            }
            return true;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            VideoPlayerView.EngineCallback holder = (VideoPlayerView.EngineCallback) ad;
            // State 2 means prepared. The media's duration replaces the ad-supplied value set in
            // create.
            holder.view.position = 0;
            holder.view.duration = holder.view.engine.getDuration();
            holder.view.playerState = 2;
            // A pending seek and the mute flag are applied here because the view may have set them
            // before the engine could accept them.
            if (holder.view.seekPosition > 0) {
                holder.view.engine.seekTo(holder.view.seekPosition);
            }
            if (holder.view.muted) {
                holder.view.engine.setMuted(true);
            }
            if (holder.view.listener != null) {
                holder.view.listener.onPrepared(holder.view.ad);
            }
            // Starts only if resume ran earlier (intendedState 3). A pause leaves it at 4, and the
            // video stays prepared.
            if (holder.view.intendedState == 3) {
                holder.view.engine.start();
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            VideoPlayerView.EngineCallback holder = (VideoPlayerView.EngineCallback) ad;
            // The view records the size, and the texture view refits its layout to the new ratio.
            holder.view.videoWidth = width;
            holder.view.videoHeight = height;
            holder.view.textureView.setVideoSize(width, height);
        }
    }
}
