// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served here): a plain ad service, see adnstub.AdnStub.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import adnstub.AdnStub;

public class CSJSplashAd extends TTClientBidding {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType 1: skipped, 2: count-down over. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** How long the splash shows before its count-down is over. */
    public static final long SHOW_MILLIS = 5_000L;

    private SplashAdListener listener;

    CSJSplashAd(AdSlot slot) {
        super(slot);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        View view = AdnStub.showIn(container, new AdnStub.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onSplashAdClick(CSJSplashAd.this);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClose() {
            }
        });
        view.postDelayed(() -> {
            if (listener != null) listener.onSplashAdClose(this, 2);
        }, SHOW_MILLIS);
    }
}
