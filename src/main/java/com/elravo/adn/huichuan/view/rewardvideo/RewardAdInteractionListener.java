package com.elravo.adn.huichuan.view.rewardvideo;

import android.view.View;

import androidx.annotation.Nullable;

/** What a reward video tells its host: shown, clicked, played to the end, reward earned, closed, failed. */
public interface RewardAdInteractionListener {

    /** A view the host lays over the video, or null. */
    @Nullable
    View getOverlayView();

    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onRewardVerify();

    void onAdClose();

    void onVideoError(String message);
}
