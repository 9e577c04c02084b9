package com.norvabex.sspsdk;

import android.app.Activity;

import java.util.Map;

/**
 * A loaded reward video: shown once, then it tells its listener about the show, clicks, the end
 * and the reward.
 */
public interface IQyRewardVideoAd {

    void setRewardVideoAdInteractionListener(IAdInteractionListener listener);

    boolean showRewardVideoAd(Activity activity);

    void destroy();

    boolean isValid();

    int getAdId();

    Map<String, String> getAdExtra();

    interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError(int code, String message);

        /** The reward is granted; extra says how it was verified (null when nothing to tell). */
        void onRewardVerify(Map<String, Object> extra);
    }
}
