package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import app.request.AdLoadCallback;

/** A Huawei reward video: loads itself, shows over the activity, passes the reward on. */
public class CAdVideoHuaweiReward extends CAdVideoData {
    private final RewardAd ad;

    public CAdVideoHuaweiReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        ad = new RewardAd(activity, config.getPosId());
        ad.loadAd(new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                loaded(callback, ad);
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                failed(callback, errorCode, "huawei reward load failed");
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        ad.show(activity, new RewardAdStatusListener() {
            @Override
            public void onRewardAdOpened() {
                videoShown();
            }

            @Override
            public void onRewarded() {
                videoRewarded();
                videoCompleted();
            }

            @Override
            public void onRewardAdClosed() {
                videoClosed();
            }
        });
    }
}
