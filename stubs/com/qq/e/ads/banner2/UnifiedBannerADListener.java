// Stand-in for Tencent GDT's ad SDK (com.qq.e, not served here): a plain ad service, see adnstub.AdnStub.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
