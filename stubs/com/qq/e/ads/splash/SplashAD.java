// Stand-in for Tencent GDT's ad SDK (com.qq.e, not served here): a plain ad service, see adnstub.AdnStub.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adnstub.AdnStub;

public class SplashAD {
    /** How long the splash shows before it is dismissed. */
    public static final long SHOW_MILLIS = 5_000L;

    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int timeout) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdError error = AdError.ofSlot(posId);
        if (error != null) {
            AdnStub.post(() -> listener.onNoAD(error));
            return;
        }
        AdnStub.post(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60_000L));
    }

    public void showAd(ViewGroup container) {
        AdnStub.showIn(container, new AdnStub.Events() {
            @Override
            public void onShow() {
                listener.onADPresent();
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClose() {
            }
        }).postDelayed(listener::onADDismissed, SHOW_MILLIS);
    }
}
