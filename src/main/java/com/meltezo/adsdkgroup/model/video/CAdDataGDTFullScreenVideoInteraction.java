package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import app.request.AdLoadCallback;

/** A GDT full-screen video interstitial: loads itself; requested as a reward video, its completion is the reward. */
public class CAdDataGDTFullScreenVideoInteraction extends CAdVideoData {
    private final boolean reward;
    private UnifiedInterstitialAD ad;

    public CAdDataGDTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config, boolean reward, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        this.reward = reward;
        ad = new UnifiedInterstitialAD(activity, config.getPosId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                loaded(callback, ad);
            }

            @Override
            public void onNoAD(AdError error) {
                failed(callback, error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                videoShown();
            }

            @Override
            public void onADClicked() {
                videoClicked(null);
            }

            @Override
            public void onVideoComplete() {
                if (CAdDataGDTFullScreenVideoInteraction.this.reward) videoRewarded();
                videoCompleted();
            }

            @Override
            public void onADClosed() {
                videoClosed();
            }
        });
        ad.loadFullScreenAD();
    }

    @Override
    public void showAd(Activity activity) {
        ad.showFullScreenAD(activity);
    }
}
