package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import app.request.AdLoadCallback;

/** A GDT splash: fetched on creation, shown in the container. */
public class CAdDataGdtSplash extends CAdSplashData {
    private static final int FETCH_TIMEOUT_MILLIS = 3000;
    private SplashAD splash;

    public CAdDataGdtSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> callback) {
        super(config);
        splash = new SplashAD(activity, config.getPosId(), new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                loaded(callback, splash);
            }

            @Override
            public void onNoAD(AdError error) {
                failed(callback, error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                splashShown();
            }

            @Override
            public void onADClicked() {
                splashClicked();
            }

            @Override
            public void onADDismissed() {
                splashOver();
            }
        }, FETCH_TIMEOUT_MILLIS);
        splash.fetchAdOnly();
    }

    @Override
    public void showAd(ViewGroup container) {
        splash.showAd(container);
    }
}
