// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core;

public final class TanxCoreSdk {
    private static final TanxCoreManager MANAGER = new TanxCoreManager();

    private TanxCoreSdk() {
    }

    public static TanxCoreManager getSDKManager() {
        return MANAGER;
    }
}
