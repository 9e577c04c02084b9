package com.norvabex.sspsdk;

import android.app.Activity;

import java.util.Map;

/**
 * A loaded full-screen (interstitial) ad: shown once over the host's activity, then it tells its
 * listener about the show, clicks, the video's end and the close.
 */
public interface IQyFullScreenAd {

    void setAdInteractionListener(AdInteractionListener listener);

    void showAd(Activity activity);

    void destroy();

    Map<String, String> getAdExtra();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onError(int code, String message);
    }
}
