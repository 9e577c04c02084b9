package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import app.request.AdLoadCallback;

/** A Baidu reward video: loads itself, shows over the activity, passes the verified reward on. */
public class CAdVideoBaiduReward extends CAdVideoData {
    private final RewardVideoAd ad;

    public CAdVideoBaiduReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        ad = new RewardVideoAd(activity, config.getPosId(), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                loaded(callback, ad);
            }

            @Override
            public void onAdFailed(String msg) {
                failed(callback, 0, msg);
            }

            @Override
            public void onAdShow() {
                videoShown();
            }

            @Override
            public void onAdClick() {
                videoClicked(null);
            }

            @Override
            public void onRewardVerify(boolean verify) {
                if (verify) videoRewarded();
            }

            @Override
            public void playCompletion() {
                videoCompleted();
            }

            @Override
            public void onAdClose(float playScale) {
                videoClosed();
            }
        });
        ad.load();
    }

    @Override
    public void showAd(Activity activity) {
        ad.show();
    }
}
