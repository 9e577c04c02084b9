package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdDataKSTemplate;

import java.util.List;

import app.request.AdLoadCallback;

/** A Kuaishou reward video: loads itself, shows over the activity, passes the verified reward on. */
public class CAdVideoKsReward extends CAdVideoData {

    public CAdVideoKsReward(BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        KsAdSDK.getLoadManager().loadRewardVideoAd(CAdDataKSTemplate.scene(config), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(callback, code, msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                loadedFirst(callback, ads);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        KsRewardVideoAd ad = (KsRewardVideoAd) adEntity;
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                videoClicked(null);
            }

            @Override
            public void onPageDismiss() {
                videoClosed();
            }

            @Override
            public void onVideoPlayStart() {
                videoShown();
            }

            @Override
            public void onVideoPlayEnd() {
                videoCompleted();
            }

            @Override
            public void onRewardVerify() {
                videoRewarded();
            }
        });
        ad.showRewardVideoAd(activity);
    }
}
