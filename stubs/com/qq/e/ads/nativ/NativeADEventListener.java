// Stand-in for Tencent GDT's ad SDK (com.qq.e, not served here): a plain ad service, see adnstub.AdnStub.
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
