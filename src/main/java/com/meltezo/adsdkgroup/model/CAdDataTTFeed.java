package com.meltezo.adsdkgroup.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/** A Pangle feed ad (loaded by TtAdLoader): shown as the ad's view in the container. */
public class CAdDataTTFeed extends CAdData {

    public CAdDataTTFeed(TTFeedAd ad, BaseAdRequestConfig config) {
        super(config);
        adEntity = ad;
    }

    @Override
    public void showAd(ViewGroup container) {
        View view = new FrameLayout(container.getContext());
        container.removeAllViews();
        ((TTFeedAd) adEntity).registerViewForInteraction(container, view, new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, TTFeedAd ad) {
                adClicked(v);
            }

            @Override
            public void onAdShow(TTFeedAd ad) {
                adShown();
            }
        });
    }
}
