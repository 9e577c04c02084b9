/*
 * Runs on the media looper when MediaPlayerWrapper.setVolume posts it, applies the requested level
 * to the wrapped player, and reports any failure through the wrapper's onError with code -1.
 */
package com.norvabex.sspsdk.player;

import android.media.MediaPlayer;

import com.norvabex.sspsdk.util.Logger;

class VolumeTask implements Runnable {
    final MediaPlayerWrapper owner;
    final float volume;

    VolumeTask(MediaPlayerWrapper mediaPlayerWrapper, float f) {
        this.owner = mediaPlayerWrapper;
        this.volume = f;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            float f = this.volume;
            // Any non-zero volume plays at full level; zero mutes.
            float f2 = f != 0.0f ? 1.0f : 0.0f;
            MediaPlayer mediaPlayer = this.owner.mediaPlayer;
            // Left and right channels get the same level, e.g. a request of 0.4 sets 1.0 on each.
            mediaPlayer.setVolume(f2, f2);
        } catch (Exception e) {
            Logger.log(MediaPlayerWrapper.MEDIA_TAG, this.owner.playState + ", start: ", e);
            MediaPlayerWrapper mediaPlayerWrapper = this.owner;
            mediaPlayerWrapper.onError(mediaPlayerWrapper.mediaPlayer, -1, 0);
        }
    }
}
