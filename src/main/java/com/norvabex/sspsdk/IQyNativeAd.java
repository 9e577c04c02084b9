package com.norvabex.sspsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A loaded native ad: the host draws its assets in its own views, registers them, and hears
 * about the show and clicks.
 */
public interface IQyNativeAd {

    String getTitle();

    String getDescription();

    String getButtonText();

    List<QyImage> getImageList();

    /** The view the SDK rendered for the ad (its video or image), or null when the host draws the image. */
    View getAdView();

    /** Renders the ad's view (a video ad's player). */
    void render();

    /** The container the ad shows in (its show is counted once it is seen) and the views a click on opens the ad. */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void destroy();

    interface AdInteractionListener {
        void onAdShow(IQyNativeAd ad);

        void onAdClick(IQyNativeAd ad);
    }
}
