/*
 * Plays a video creative in place of the image while keeping the parent layout and dialog. The
 * player's prepare event sets the video's aspect ratio and reports a successful load. A player
 * error before that point reports a failed load, and one after it reports a playback error. Start,
 * progress and completion are forwarded to the handler. The volume icon appears once playback
 * starts and toggles mute.
 */
package com.norvabex.sspsdk.fullscreen;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.player.PlayerEventListener;
import com.norvabex.sspsdk.player.VideoPlayer;
import com.norvabex.sspsdk.player.VideoPlayerView;

class InterstitialAdView extends FullScreenAdView implements PlayerEventListener {
    /**
     * The field has no initializer, so the value assigned in initMainCreative during the super
     * constructor is kept.
     */
    private VideoPlayer player;

    InterstitialAdView(Context context, AdOrder adData, QyAdSlot slot, AdInteractionHandler listener, AdCallback<Boolean> callback) {
        super(context, adData, slot, listener, callback);
    }

    @Override
    void layoutViews() {
        super.layoutViews();
        // The icon's initial state follows the player's mute state and counts as muted when no
        // player exists.
        updateVolumeIcon(player != null ? player.isMuted() : true);
    }

    @Override
    public void onComplete(AdOrder adData) {
        listener.reportComplete();
        // Playback stops once it is complete, after completion has been reported.
        if (player != null) {
            player.stop();
        }
    }

    @Override
    protected void initMainCreative() {
        // Runs inside the super constructor, so slot and adData are already set by
        // FullScreenAdView's constructor before this override is called.
        player = new VideoPlayer(getContext(), slot.getVolumeType(), false);
        player.setPlayerEventListener(this);
        VideoPlayerView videoPlayerView = new VideoPlayerView(getContext(), null);
        videoPlayerView.setPlayer(player);
        videoPlayerView.bindAd(adData);
        videoPlayerView.setId(R.id.qy_interstitial_main_creative);
        videoPlayerView.setBackgroundColor(0x00000000);
        contentView = videoPlayerView;
        // This id replaces the one set above, so the inherited overlays anchor to the player view.
        contentView.setId(R.id.qy_full_screen_main_creative);
    }

    @Override
    public void onPrepared(AdOrder adOrder) {
        float aspectRatio = player.getVideoAspectRatio();
        // A negative ratio from the player is ignored, and the 9:16 default or an earlier value
        // stays in place.
        if (aspectRatio >= 0) {
            this.aspectRatio = aspectRatio;
        }
        if (finished.compareAndSet(false, true)) {
            callback.onResult(Boolean.TRUE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.qy_full_screen_ad_video_volume) {
            // The new state is the opposite of the player's current state, and no player counts as
            // muted, so the first tap unmutes.
            boolean muted = !(player != null ? player.isMuted() : true);
            updateVolumeIcon(muted);
            if (player != null) {
                player.setMuted(muted);
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    void release() {
        player.release();
        super.release();
    }

    private void updateVolumeIcon(boolean muted) {
        // A null lookup means layoutViews has not run or release() has removed the children, so
        // nothing is updated.
        ImageView videoVolume = findViewById(R.id.qy_full_screen_ad_video_volume);
        if (videoVolume != null) {
            videoVolume.setImageResource(muted
                    ? R.drawable.qy_ic_interstitial_mute
                    : R.drawable.qy_ic_interstitial_unmute);
        }
    }

    @Override
    public void onError(AdOrder adOrder, int what, int extra) {
        // An error before a successful prepare counts as a load failure: the handler is released
        // and the callback gets code 9. After that it counts as a playback error and goes to
        // reportError.
        if (!finished.get()) {
            listener.release();
            if (finished.compareAndSet(false, true)) {
                callback.onError(9, "media player load error, what:" + what + ";ext:" + extra);
            }
        } else {
            listener.reportError("media player error, what:" + what + ";ext:" + extra);
        }
    }

    @Override
    public void onPause(AdOrder adOrder) {

    }

    @Override
    public void onResume(AdOrder adOrder) {

    }

    @Override
    public void onStart(AdOrder adOrder) {
        // Once playback begins, the title strip is hidden and the volume toggle is shown.
        findViewById(R.id.qy_full_screen_ad_title).setVisibility(View.GONE);
        findViewById(R.id.qy_full_screen_ad_video_volume).setVisibility(View.VISIBLE);
        listener.reportStart();
    }

    @Override
    public void onProgress(AdOrder adOrder, long duration, long currentPosition) {
        listener.reportProgress(currentPosition);
    }

    @Override
    public void onVolumeChanged(AdOrder adOrder, float volume) {
        // A volume of zero or below shows the muted icon.
        updateVolumeIcon(volume <= 0);
    }
}
