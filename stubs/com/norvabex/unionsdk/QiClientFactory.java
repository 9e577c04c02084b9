// Stand-in for iQIYI's union SDK (com.mcto.unionsdk, shipped only inside iQIYI's private iadsdk AAR):
// the factory of the union networks' clients and their bidding tokens. A plain stand-in of ad
// services: a token names the network and slot it was asked for; no network is reached.
package com.norvabex.unionsdk;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class QiClientFactory {
    private static final String BUYER_ID = UUID.randomUUID().toString();

    /** The bidding token of a slot for the given network (8 = GDT, ...). */
    public static String getToken(Context context, int adnType, QiSlot slot) {
        if (context == null || slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            return null;
        }
        String raw = adnType + "|" + slot.getCodeId() + "|" + slot.getAdType() + "|" + slot.getCount();
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** GDT's buyer id of this device. */
    public static String getGDTBuyerId() {
        return BUYER_ID;
    }
}
