/*
 * Bridges VolumeMonitor broadcasts into a VideoPlayerView. Volume changes sync the player's mute
 * flag and are forwarded to its listener. Connectivity events carry the Wi-Fi state and either
 * start the visibility timer or cancel it and pause playback.
 */
package com.norvabex.sspsdk.player3;

class MonitorEventHandler implements VolumeMonitor.Listener {

    final VideoPlayerView player;

    MonitorEventHandler(VideoPlayerView player) {
        this.player = player;
    }

    public void onMonitorEvent(String action, Object value) {
        int adId = player.ad.getOrderId();
        if (value == null) {
            return;
        }
        if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
            // The value is the music stream's volume index. Index 0 counts as muted, and setMuted
            // runs only when that differs from the current flag.
            float volume = (float) value;
            if (player.muted != ((int) volume == 0)) {
                player.setMuted((int) volume == 0);
            }
            if (player.listener != null) {
                player.listener.onVolumeChanged(player.ad, volume);
            }
        } else {
            // Any other action is treated as connectivity, so the value must be a Boolean Wi-Fi
            // flag.
            player.networkAvailable = (boolean) value;
            if (player.networkAvailable) {
                player.startTimer();
            } else {
                VideoPlayerView.releaseTimer(player);
                player.pause();
            }
        }
    }
}
