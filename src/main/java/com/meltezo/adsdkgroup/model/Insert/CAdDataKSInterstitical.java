package com.meltezo.adsdkgroup.model.Insert;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataKSTemplate;

import java.util.List;

import app.request.AdLoadCallback;

/** A Kuaishou interstitial: loads itself, shows over the activity. */
public class CAdDataKSInterstitical extends CAdData {
    private final Activity activity;

    public CAdDataKSInterstitical(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(config);
        this.activity = activity;
        KsAdSDK.getLoadManager().loadInterstitialAd(CAdDataKSTemplate.scene(config), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(callback, code, msg);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                loadedFirst(callback, ads);
            }
        });
    }

    @Override
    public void showAd(ViewGroup container) {
        KsInterstitialAd ad = (KsInterstitialAd) adEntity;
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                adClicked(null);
            }

            @Override
            public void onAdShow() {
                adShown();
            }

            @Override
            public void onAdClosed() {
                adClosed();
            }
        });
        ad.showInterstitialAd(activity);
    }
}
