/*
 * Keeps the banner in step with system volume changes: zero counts as muted, the value is applied
 * to both player channels, and the button icon follows the mute flag.
 */
package com.norvabex.sspsdk.player;

import com.norvabex.sspsdk.R;

class VolumeChangeHandler implements VolumeMonitor.VolumeListener {

    final BannerVideoView banner;

    VolumeChangeHandler(BannerVideoView banner) {
        this.banner = banner;
    }

    @Override
    public void onVolumeChanged(final float volume) {
        banner.muted = volume == 0;

        ((VideoPlayerView) banner.playerControl).setVolume(volume, volume);

        banner.volumeButton.setImageResource(banner.muted ?
                R.drawable.qy_ic_player_mute
                : R.drawable.qy_ic_player_unmute);
    }
}
