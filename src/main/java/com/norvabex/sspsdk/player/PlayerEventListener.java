/*
 * Callbacks for player events, each carrying the AdOrder being played; size and network-speed
 * changes have empty default bodies, so implementers need only override the rest.
 */
package com.norvabex.sspsdk.player;

import com.norvabex.sspsdk.ad.order.AdOrder;

public interface PlayerEventListener {
    void onPrepared(AdOrder order);

    void onStart(AdOrder order);

    void onPause(AdOrder order);

    void onResume(AdOrder order);

    void onComplete(AdOrder order);

    void onError(AdOrder order, int what, int extra);

    void onProgress(AdOrder order, long total, long newPosition);

    void onVolumeChanged(AdOrder order, float volume);

    default void onVideoSizeChanged(AdOrder order, int width, int height) {
    }

    default void onNetSpeedChanged(AdOrder order, float netSpeed) {
    }
}
