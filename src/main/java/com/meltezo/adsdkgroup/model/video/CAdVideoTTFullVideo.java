package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/** A Pangle full-screen video (loaded by AdLoaderManager); as a reward video, its completion is the reward. */
public class CAdVideoTTFullVideo extends CAdVideoData {
    protected boolean rewarded;

    public CAdVideoTTFullVideo(TTFullScreenVideoAd ad, BaseAdRequestConfig config) {
        super(config);
        adEntity = ad;
        rewarded = true;
    }

    protected CAdVideoTTFullVideo(BaseAdRequestConfig config, boolean rewarded) {
        super(config);
        this.rewarded = rewarded;
    }

    @Override
    public void showAd(Activity activity) {
        TTFullScreenVideoAd ad = (TTFullScreenVideoAd) adEntity;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                videoShown();
            }

            @Override
            public void onAdVideoBarClick() {
                videoClicked(null);
            }

            @Override
            public void onAdClose() {
                videoClosed();
            }

            @Override
            public void onVideoComplete() {
                if (rewarded) videoRewarded();
                videoCompleted();
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showFullScreenVideoAd(activity);
    }
}
