package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import app.request.AdLoadCallback;

/** An OPPO reward video: loads itself, shows over the activity it was loaded for, passes the reward on. */
public class CAdVideoOppoReward extends CAdVideoData {
    private final RewardVideoAd ad;

    public CAdVideoOppoReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        ad = new RewardVideoAd(activity, config.getPosId(), new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                loaded(callback, ad);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                failed(callback, code, msg);
            }

            @Override
            public void onVideoPlayStart() {
                videoShown();
            }

            @Override
            public void onAdClick(long position) {
                videoClicked(null);
            }

            @Override
            public void onReward(Object... data) {
                videoRewarded();
            }

            @Override
            public void onVideoPlayComplete() {
                videoCompleted();
            }

            @Override
            public void onVideoPlayClose(long position) {
                videoClosed();
            }
        });
        ad.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        ad.showAd();
    }
}
