package com.norvabex.sspsdk;

import android.view.View;

/**
 * A loaded banner ad: the host adds its view and hears about the show, clicks and the close.
 */
public interface IQyBanner {

    View getBannerView();

    void setBannerInteractionListener(IAdInteractionListener listener);

    void destroy();

    interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }
}
