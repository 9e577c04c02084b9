/*
 * Reports a successful render as soon as the media player finishes preparing the video, which is
 * the point at which a video ad counts as ready.
 */
package com.norvabex.sspsdk.nativead;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final InteractiveAd.RenderCallback callback;

    VideoPreparedListener(InteractiveAd ad, InteractiveAd.RenderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.getVideoHeight();
        mediaPlayer.getVideoWidth();
        callback.onRendered();
    }
}
