package com.norvabex.sspsdk.player;

import android.content.Context;

import com.norvabex.sspsdk.ad.order.AdOrder;

/**
 * The player an interstitial video plays through: set on a {@link VideoPlayerView} (which runs the
 * engine), it keeps the sound setting and turns the view's state codes into {@link PlayerEventListener} events.
 */
public class VideoPlayer {
    private final boolean looping;
    private boolean muted;
    private PlayerEventListener listener;
    private VideoPlayerView view;
    private int videoWidth;
    private int videoHeight;
    private int lastState;

    /**
     * @param volumeType the slot's volume type: 1 plays with sound, others start muted
     * @param looping    whether the video starts again when it ends
     */
    public VideoPlayer(Context context, int volumeType, boolean looping) {
        this.muted = volumeType != 1;
        this.looping = looping;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    void attach(VideoPlayerView view) {
        this.view = view;
        applyVolume();
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (view != null) {
            view.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    /** The video's width to height, or -1 while its size is unknown. */
    public float getVideoAspectRatio() {
        return videoWidth > 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : -1f;
    }

    public void stop() {
        if (view != null) {
            view.stop();
        }
    }

    public void release() {
        if (view != null) {
            view.release();
        }
    }

    void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    void onStateChanged(AdOrder order, int state, int what, int extra) {
        int previous = lastState;
        lastState = state;
        if (listener == null) {
            return;
        }
        switch (state) {
            case 2:
                listener.onPrepared(order);
                break;
            case 4:
                if (previous == 5) {
                    listener.onResume(order);
                } else if (previous != 6) {
                    applyVolume();
                    listener.onStart(order);
                }
                break;
            case 5:
                listener.onPause(order);
                break;
            case 11:
                listener.onComplete(order);
                if (looping && view != null) {
                    view.start();
                }
                break;
            case -1:
                listener.onError(order, what, extra);
                break;
            default:
                break;
        }
    }

    void onProgress(AdOrder order, long duration, long position) {
        if (listener != null) {
            listener.onProgress(order, duration, position);
        }
    }
}
