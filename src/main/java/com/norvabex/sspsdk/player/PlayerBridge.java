/*
 * Memberless type for the player a video view drives; BannerVideoView casts it to VideoPlayerView.
 */
package com.norvabex.sspsdk.player;

public interface PlayerBridge {
}
