package com.meltezo.adsdkgroup.model.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/** A Pangle splash (loaded by AdLoaderManager): shown in the container. */
public class CAdDataTTSplash extends CAdSplashData {

    public CAdDataTTSplash(CSJSplashAd ad, BaseAdRequestConfig config) {
        super(config);
        adEntity = ad;
    }

    @Override
    public void showAd(ViewGroup container) {
        CSJSplashAd ad = (CSJSplashAd) adEntity;
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                splashShown();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                splashClicked();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                if (closeType == 1 && splashAdListener != null) {
                    splashAdListener.onAdSkip();
                } else {
                    splashOver();
                }
            }
        });
        ad.showSplashView(container);
    }
}
