/*
 * On a media player error, removes the cached video file from the cache index and deletes it from
 * disk, then reports state 0 for the splash view through SplashView.notifyStateChanged.
 */
package com.norvabex.sspsdk.splash;

import android.media.MediaPlayer;

import com.norvabex.sspsdk.player2.CacheManager;
import com.norvabex.sspsdk.player2.FileUtils;

import java.io.File;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final SplashView splashView;
    final String filePath;
    final String cacheKey;

    VideoErrorListener(SplashView splashView, String filePath, String cacheKey) {
        this.splashView = splashView;
        this.filePath = filePath;
        this.cacheKey = cacheKey;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        File f= new File(this.filePath);
        CacheManager.getInstance().removeFile(f, this.cacheKey);
        FileUtils.delete(f);

        SplashView.notifyStateChanged(splashView,0);
        // Returning false leaves the error unhandled, so MediaPlayer goes on to call its
        // OnCompletionListener.
        return false;
    }
}
