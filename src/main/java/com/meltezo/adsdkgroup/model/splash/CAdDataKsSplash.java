package com.meltezo.adsdkgroup.model.splash;

import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdDataKSTemplate;

import app.request.AdLoadCallback;

/** A Kuaishou splash: loads itself; shown, its view goes in the container. */
public class CAdDataKsSplash extends CAdSplashData {

    public CAdDataKsSplash(BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> callback) {
        super(config);
        KsAdSDK.getLoadManager().loadSplashScreenAd(CAdDataKSTemplate.scene(config), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(callback, code, msg);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                loaded(callback, ad);
            }
        });
    }

    @Override
    public void showAd(ViewGroup container) {
        KsSplashScreenAd ad = (KsSplashScreenAd) adEntity;
        put(container, ad.getView(container.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                splashClicked();
            }

            @Override
            public void onAdShowStart() {
                splashShown();
            }

            @Override
            public void onAdShowEnd() {
                splashOver();
            }
        }));
    }
}
