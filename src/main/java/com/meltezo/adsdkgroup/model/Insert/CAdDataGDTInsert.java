package com.meltezo.adsdkgroup.model.Insert;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import app.request.AdLoadCallback;

/** A GDT interstitial: loads itself, shows over the activity. */
public class CAdDataGDTInsert extends CAdData {
    private UnifiedInterstitialAD ad;

    public CAdDataGDTInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(config);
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
                adShown();
            }

            @Override
            public void onADClicked() {
                adClicked(null);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClosed() {
                adClosed();
            }
        });
        ad.loadAD();
    }

    @Override
    public void showAd(ViewGroup container) {
        ad.show();
    }
}
