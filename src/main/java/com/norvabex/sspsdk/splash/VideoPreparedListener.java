/*
 * Once the player is prepared, sizes the splash view's video to the decoded width and height, then
 * reports state 1 through SplashView.notifyStateChanged.
 */
package com.norvabex.sspsdk.splash;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final SplashView splashView;

    VideoPreparedListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int height = mp.getVideoHeight();
        int width= mp.getVideoWidth();

        SplashView.resizeVideo(splashView, mp.getVideoWidth(), mp.getVideoHeight());

        SplashView.notifyStateChanged(splashView, 1);
    }
}
