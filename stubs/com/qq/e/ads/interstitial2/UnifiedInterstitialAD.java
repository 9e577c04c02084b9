// Stand-in for Tencent GDT's ad SDK (com.qq.e, not served here): a plain ad service, see adnstub.AdnStub.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import adnstub.AdnStub;

/** An interstitial, shown as a plain interstitial or full-screen video over the activity. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = AdError.ofSlot(posId);
        if (error != null) {
            AdnStub.post(() -> listener.onNoAD(error));
            return;
        }
        extraInfo.put("request_id", AdnStub.newRequestId());
        AdnStub.post(listener::onADReceive);
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity host) {
        AdnStub.showFullScreen(host, new AdnStub.Events() {
            @Override
            public void onShow() {
                listener.onADExposure();
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onClose() {
                listener.onADClosed();
            }
        });
    }
}
