// Stand-in for iQIYI's union SDK (com.mcto.unionsdk, shipped only inside iQIYI's private iadsdk AAR):
// the client of one union network: template ads (played by the network) and native ads. Only the members the SSP SDK calls.
package com.norvabex.unionsdk;

import java.util.List;

public interface QiClient {

    void loadTemplateAd(QiSlot slot, AdListener listener);

    /** Loads native ads the host renders itself. */
    void loadAd(QiSlot slot, NativeAdListener listener);

    interface AdListener {
        void onAdLoad(List<QiAd> ads);

        void onError(int code, String message);
    }

    interface NativeAdListener {
        void onNativeAdLoad(List<QiNativeAd> ads);

        void onError(int code, String message);
    }
}
