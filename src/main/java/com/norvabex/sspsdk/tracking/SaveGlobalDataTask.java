package com.norvabex.sspsdk.tracking;

import com.norvabex.cupid.Cupid;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.util.Logger;

final class SaveGlobalDataTask implements Runnable {

    final AdOrder adInfo;

    SaveGlobalDataTask(AdOrder adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        try {
            Cupid.saveGlobalData(1, adInfo.getAdTunnelData2());
        } catch (Throwable throwable) {
            Logger.error("ssp_sdk", "saveGlobalData: ", throwable);
        }
    }
}
