// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.base.view.jsbridge;

import org.json.JSONObject;

/** A call from the ad's page: {"callbackId": ..., "data": {...}}. */
public class JsRequest {
    private final String callbackId;
    private final JSONObject data;

    public JsRequest(JSONObject json) {
        callbackId = json.optString("callbackId", null);
        data = json.optJSONObject("data");
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getData() {
        return data;
    }
}
