/*
 * On gaining focus while its window is visible, restarts the banner from the beginning if the ad
 * completed or the player was released, and otherwise only restarts visibility polling. Losing
 * focus or visibility pauses, saving the position, and stops polling.
 */
package com.norvabex.sspsdk.player;

import android.view.View;
import android.view.ViewTreeObserver;

class WindowFocusHandler implements ViewTreeObserver.OnWindowFocusChangeListener {

    final BannerVideoView banner;

    WindowFocusHandler(BannerVideoView banner) {
        this.banner = banner;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && banner.getWindowVisibility() == View.VISIBLE) {
            if (banner.videoInfo.isCompleted()
                    || ((VideoPlayerView) banner.playerControl).isReleased()) {
                banner.startPlayback();
            } else {
                banner.startTimer();
            }

        } else {
            banner.pausePlayback();
            banner.stopTimer();
        }
    }

}
