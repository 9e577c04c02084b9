package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import app.request.AdLoadCallback;

/** A vivo reward video: loads itself, shows over the activity, passes the verified reward on. */
public class CAdVideoVivoReward extends CAdVideoData {
    private final UnifiedVivoRewardVideoAd ad;

    public CAdVideoVivoReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        ad = new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder(config.getPosId()).build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                loaded(callback, ad);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                failed(callback, error.getCode(), error.getMsg());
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
            public void onRewardVerify() {
                videoRewarded();
                videoCompleted();
            }

            @Override
            public void onAdClose() {
                videoClosed();
            }
        });
        ad.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        ad.showAd(activity);
    }
}
