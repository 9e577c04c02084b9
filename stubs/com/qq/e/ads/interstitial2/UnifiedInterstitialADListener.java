// Stand-in for Tencent GDT's ad SDK (com.qq.e, not served here): a plain ad service, see adnstub.AdnStub.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onVideoComplete();

    void onADClosed();
}
