package com.elravo.sdk.player;

/** The SDK player's callbacks. */
public final class VideoPlayerCallback {

    private VideoPlayerCallback() {
    }

    /** What a native ADN hears of its video: prepare, play, progress, pause, end, errors and surface changes. */
    public interface Listener {
        void onVideoPrepared();

        void onPlay();

        void onProgressChange();

        void onBufferingUpdate(int percent);

        void onPause();

        boolean onError(int what, int extra);

        void onCompletion();

        void onSurfaceTextureUpdated();

        boolean onInfo(int what, int extra);

        void onSurfaceTextureDestroyed();
    }
}
