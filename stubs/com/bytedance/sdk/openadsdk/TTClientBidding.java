// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served here): a plain ad service, see adnstub.AdnStub.
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

import adnstub.AdnStub;

/** What every loaded Pangle ad has: the slot it was loaded for and its request's extra info. */
public abstract class TTClientBidding {
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    TTClientBidding(AdSlot slot) {
        mediaExtraInfo.put("request_id", AdnStub.newRequestId());
        mediaExtraInfo.put("tag_id", slot.getCodeId());
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
