package com.norvabex.sspsdk.banner;

import android.graphics.Bitmap;

import com.norvabex.sspsdk.QyVideoPlayOption;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.config.DeviceInfo;
import com.norvabex.sspsdk.player.VideoPlayerView;

/**
 * State of a banner video, kept across the banner's views: its order, how it may start, the
 * player's state, where it stopped and the first frame shown as its cover.
 */
public class ResponseListener {
    private final AdOrder adOrder;
    private final QyVideoPlayOption playOption;
    private final boolean muted;
    private final VideoPlayerView player;
    private int position;
    private Bitmap thumbnail;

    public ResponseListener(VideoPlayerView player, AdOrder adOrder, QyVideoPlayOption playOption, boolean muted) {
        this.player = player;
        this.adOrder = adOrder;
        this.playOption = playOption;
        this.muted = muted;
    }

    public AdOrder getAdOrder() {
        return adOrder;
    }

    public QyVideoPlayOption getPlayOption() {
        return playOption;
    }

    /** The player's state; a prepared player (2, then 3 when ready) counts as prepared (2). */
    public int getState() {
        int state = player.getState();
        return state == 3 ? 2 : state;
    }

    public boolean isCompleted() {
        return player.isCompleted();
    }

    /** Whether the video starts by itself: always, on Wi-Fi only, or never (the user starts it). */
    public boolean isAutoPlay() {
        return playOption == QyVideoPlayOption.ALWAYS || (playOption == QyVideoPlayOption.WIFI && DeviceInfo.isWifi());
    }

    public boolean isMuted() {
        return muted;
    }

    /** The end page shows the order's action (its button) when the order has one. */
    public boolean shouldShowOverlay() {
        return adOrder.getButtonTitle() != null && adOrder.getButtonTitle().length() > 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /** Plays again from the start. */
    public void reset() {
        position = 0;
    }
}
