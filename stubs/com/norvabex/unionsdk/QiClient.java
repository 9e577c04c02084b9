// Stand-in for iQIYI's union SDK (com.mcto.unionsdk, shipped only inside iQIYI's private iadsdk AAR):
// the client of one union network. Only the members the SSP SDK calls.
package com.norvabex.unionsdk;

import java.util.List;

public interface QiClient {

    void loadTemplateAd(QiSlot slot, AdListener listener);

    interface AdListener {
        void onAdLoad(List<QiAd> ads);

        void onError(int code, String message);
    }
}
