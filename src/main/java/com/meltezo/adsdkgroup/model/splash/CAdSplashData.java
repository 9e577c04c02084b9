package com.meltezo.adsdkgroup.model.splash;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;

import app.request.SplashAdListener;

/** A loaded splash ad: shown in a container, it reports to a {@link SplashAdListener}. */
public class CAdSplashData extends CAdData {
    protected SplashAdListener splashAdListener;

    public CAdSplashData(BaseAdRequestConfig config) {
        super(config);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    protected void splashShown() {
        if (splashAdListener != null) splashAdListener.onAdShow();
    }

    protected void splashClicked() {
        if (splashAdListener != null) splashAdListener.onAdClicked();
    }

    protected void splashOver() {
        if (splashAdListener != null) splashAdListener.onAdTimeOver();
    }
}
