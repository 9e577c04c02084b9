/*
 * Mutes the controller when the volume is exactly 0, passes the level to the player view, and
 * switches the volume button icon between mute and unmute.
 */
package com.norvabex.sspsdk.player;

import com.norvabex.sspsdk.R;

class MuteToggleListener implements VolumeMonitor.VolumeListener {
    final RollAdControllerView controller;

    MuteToggleListener(RollAdControllerView rollAdControllerView) {
        this.controller = rollAdControllerView;
    }

    @Override // com.norvabex.sspsdk.player.VolumeMonitor.VolumeListener
    public void onVolumeChanged(float f) {
        RollAdControllerView rollAdControllerView = this.controller;
        // Only an exact 0.0 counts as muted; any other level, e.g. 0.1, shows the unmute icon.
        boolean z = f == 0.0f;
        rollAdControllerView.muted = z;
        ((VideoPlayerView) rollAdControllerView.playerControl).setVolume(f, f);
        rollAdControllerView.volumeButton.setImageResource(z ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
    }
}
