package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import app.request.AdLoadCallback;

/** A GDT reward video: loads itself, shows over the activity, passes the reward on. */
public class CAdVideoGdtReward extends CAdVideoData {
    private RewardVideoAD ad;

    public CAdVideoGdtReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        ad = new RewardVideoAD(activity, config.getPosId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                loaded(callback, ad);
            }

            @Override
            public void onADShow() {
                videoShown();
            }

            @Override
            public void onADClick() {
                videoClicked(null);
            }

            @Override
            public void onReward(Map<String, Object> info) {
                videoRewarded();
            }

            @Override
            public void onVideoComplete() {
                videoCompleted();
            }

            @Override
            public void onADClose() {
                videoClosed();
            }

            @Override
            public void onError(AdError error) {
                failed(callback, error.getErrorCode(), error.getErrorMsg());
            }
        });
        ad.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        ad.showAD(activity);
    }
}
