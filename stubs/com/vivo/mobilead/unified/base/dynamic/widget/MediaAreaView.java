// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.dynamic.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.image.ImageLoader;
import com.vivo.mobilead.media.MediaCallback;

import adnstub.AdnStub;

/**
 * The template's video area: the cover until the video starts, then the video. The stand-in has no decoder: the video
 * plays for AdnStub.PLAY_MILLIS on the main thread, telling its progress every half second.
 */
public class MediaAreaView extends ViewBase {
    static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView cover;
    private final long duration = AdnStub.PLAY_MILLIS;
    private MediaCallback callback;
    private volatile long position;
    private long lastPosition;
    private long loadStart = SystemClock.uptimeMillis();
    private long loadCost;
    private long nextTick;
    private boolean prepared;
    private boolean started;
    private boolean playing;
    private boolean stopped;
    private boolean completed;
    private boolean autoPlay;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + TICK_MS, duration);
            boolean ended = position >= duration;
            if (!ended) {
                nextTick += TICK_MS;
                handler.postAtTime(this, nextTick);
            }
            callback.onVideoProgress(position, duration);
            if (ended) {
                playing = false;
                completed = true;
                callback.onVideoCompletion();
            }
        }
    };

    public MediaAreaView(Context context, String name) {
        super(new FrameLayout(context), name);
        cover = new ImageView(context);
        ((FrameLayout) getNativeView()).addView(cover);
    }

    public void setMediaCallback(MediaCallback callback) {
        this.callback = callback;
    }

    public void setCoverUrl(String coverUrl) {
        cover.setImageBitmap(ImageLoader.getInstance().getBitmap(coverUrl));
    }

    public void setVideoId(String videoId) {
    }

    public void setPositionId(String positionId) {
    }

    public void setToken(String token) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShowControls(boolean showControls) {
    }

    public void setCenterCrop(boolean centerCrop) {
        cover.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    /** The stand-in's video has no sound. */
    public void setMute(boolean mute) {
    }

    /** Opens the video again (after a network loss); a video already started goes on playing. */
    public void reload() {
        handler.removeCallbacks(tick);
        playing = false;
        prepared = false;
        loadStart = SystemClock.uptimeMillis();
        if (started && !completed && autoPlay) {
            start();
        }
    }

    public void start() {
        if (callback == null || playing || completed) {
            return;
        }
        if (!prepared) {
            prepared = true;
            loadCost = SystemClock.uptimeMillis() - loadStart;
            callback.onVideoLoaded();
        }
        playing = true;
        if (!started) {
            started = true;
            callback.onVideoStart();
        } else if (stopped) {
            stopped = false;
            callback.onVideoRestart();
        } else {
            callback.onVideoResume();
        }
        nextTick = SystemClock.uptimeMillis() + TICK_MS;
        handler.postAtTime(tick, nextTick);
    }

    /** The video shows in place of its cover. */
    public void onStarted() {
        cover.setVisibility(View.GONE);
    }

    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(tick);
            callback.onVideoPause();
        }
    }

    public void resume() {
        if (started) {
            start();
        }
    }

    public void stop() {
        playing = false;
        stopped = true;
        handler.removeCallbacks(tick);
        lastPosition = position;
    }

    /** A stalled video stops where it stalled. */
    public void onStall() {
        stop();
    }

    public void seekTo(long position) {
        this.position = Math.min(position, duration);
    }

    public int getPosition() {
        return (int) position;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public int getDuration() {
        return (int) duration;
    }

    public long getLoadCost() {
        return loadCost;
    }
}
