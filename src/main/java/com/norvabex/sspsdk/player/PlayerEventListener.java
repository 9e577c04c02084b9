package com.norvabex.sspsdk.player;

import com.norvabex.sspsdk.ad.order.AdOrder;

public interface PlayerEventListener {
    void onPrepared(AdOrder order);

    void onStarted(AdOrder order);

    void onPaused(AdOrder order);

    void onCompleted(AdOrder order);

    void onError(AdOrder order);

    void onProgressChanged(AdOrder order, long total, long newPosition);

    void onVideoSizeChanged(AdOrder order, int width, int height);

    void onNetSpeedChanged(AdOrder order, float netSpeed);
}
