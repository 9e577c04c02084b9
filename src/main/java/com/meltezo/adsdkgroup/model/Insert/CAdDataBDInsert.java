package com.meltezo.adsdkgroup.model.Insert;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;

import app.request.AdLoadCallback;

/** A Baidu interstitial: loads itself, shows over the activity. */
public class CAdDataBDInsert extends CAdData {
    private final ExpressInterstitialAd ad;

    public CAdDataBDInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(config);
        ad = new ExpressInterstitialAd(activity, config.getPosId());
        ad.setLoadListener(new ExpressInterstitialAd.ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                loaded(callback, ad);
            }

            @Override
            public void onNoAd(int code, String msg) {
                failed(callback, code, msg);
            }

            @Override
            public void onADExposed() {
                adShown();
            }

            @Override
            public void onAdClick() {
                adClicked(null);
            }

            @Override
            public void onAdClose() {
                adClosed();
            }
        });
        ad.load();
    }

    @Override
    public void showAd(ViewGroup container) {
        ad.show();
    }
}
