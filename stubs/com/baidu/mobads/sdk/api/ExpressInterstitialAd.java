// Stand-in for Baidu's Mobads SDK (com.baidu.mobads.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adnstub.AdnStub;

public class ExpressInterstitialAd extends BiddingAd {
    public interface ExpressInterstitialListener {
        void onADLoaded();

        void onNoAd(int code, String msg);

        void onADExposed();

        void onAdClick();

        void onAdClose();
    }

    private final Context context;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
        this.context = context;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (AdnStub.noSlot(adPlaceId)) {
            AdnStub.post(() -> listener.onNoAd(AdnStub.ERROR_NO_SLOT, AdnStub.MSG_NO_SLOT));
            return;
        }
        AdnStub.post(listener::onADLoaded);
    }

    public void show() {
        AdnStub.showFullScreen((Activity) context, new AdnStub.Events() {
            @Override
            public void onShow() {
                listener.onADExposed();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }
}
