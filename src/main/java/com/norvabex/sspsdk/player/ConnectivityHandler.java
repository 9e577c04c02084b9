/*
 * Resumes the banner when Wi-Fi returns, if isVideoPlaying allows it, and pauses it, saving the
 * position, when Wi-Fi is lost.
 */
package com.norvabex.sspsdk.player;

class ConnectivityHandler implements VolumeMonitor.ConnectivityListener {

    final BannerVideoView banner;

    ConnectivityHandler(BannerVideoView banner) {
        this.banner = banner;
    }

    @Override
    public void onConnectivityChanged(boolean isWifiConnected) {
        if (isWifiConnected) {
            banner.togglePlayback(banner.isVideoPlaying());
        } else {
            banner.pausePlayback();
        }
    }
}
