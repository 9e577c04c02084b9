package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;

import app.request.AdLoadCallback;

/**
 * A Sigmob reward video: loads itself, shows over the activity, passes the reward on. In bidding (SegmbRspService)
 * its price comes from the network: {@link #sourceEcpm} is the eCPM the ad was priced at, 0 until then.
 */
public class CAdVideoSigmobReward extends CAdVideoData {
    public double sourceEcpm;
    private final WindRewardVideoAd ad;

    public CAdVideoSigmobReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        ad = new WindRewardVideoAd(new WindRewardAdRequest(config.getPosId(), null, new HashMap<>()));
        ad.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                loaded(callback, ad);
            }

            @Override
            public void onRewardAdLoadError(WindAdError error, String placementId) {
                failed(callback, error.getErrorCode(), error.getMessage());
            }

            @Override
            public void onRewardAdPlayStart(String placementId) {
                videoShown();
            }

            @Override
            public void onRewardAdClicked(String placementId) {
                videoClicked(null);
            }

            @Override
            public void onRewardAdRewarded(String placementId) {
                videoRewarded();
            }

            @Override
            public void onRewardAdPlayEnd(String placementId) {
                videoCompleted();
            }

            @Override
            public void onRewardAdClosed(String placementId) {
                videoClosed();
            }
        });
        ad.loadAd();
    }

    /** Takes the price the bidding gave the ad (its config's eCPM) as its own. */
    public void setDzEcpm() {
        Double ecpm = getECPM();
        sourceEcpm = ecpm == null ? 0 : ecpm;
    }

    @Override
    public void showAd(Activity activity) {
        ad.show(activity);
    }
}
