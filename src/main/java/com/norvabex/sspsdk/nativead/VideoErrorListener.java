/*
 * On a player error, drops the cache entry and file built from its stored path and URL strings. It
 * then reports a render failure carrying both error codes. Returning false marks the error as
 * unhandled, so MediaPlayer then calls its completion listener.
 */
package com.norvabex.sspsdk.nativead;

import android.media.MediaPlayer;

import com.norvabex.sspsdk.player2.CacheManager;
import com.norvabex.sspsdk.player2.FileUtils;

import java.io.File;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final String videoPath;
    final String videoUrl;
    final InteractiveAd.RenderCallback callback;

    VideoErrorListener(InteractiveAd ad, String videoPath, String videoUrl, InteractiveAd.RenderCallback callback) {
        this.videoPath = videoPath;
        this.videoUrl = videoUrl;
        this.callback = callback;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // drop the cache entry of the broken video
        File videoFile = new File(videoPath);
        CacheManager.getInstance().removeFile(videoFile, videoUrl);
        FileUtils.delete(videoFile);
        // Codes 100 and 0, for example, produce "video err:100,0".
        callback.onRenderFailed("video err:" + i + "," + i1);
        return false;
    }
}
