package com.elravo.adn.base.web.js.jssdk;

import org.json.JSONException;
import org.json.JSONObject;

/** The result of a JS API call: a status and a value (text or JSON). */
public class JSApiResult {

    public enum JsResultStatus {
        OK, INVALID_PARAM, UNKNOWN_ERROR, INVALID_METHOD, NO_PERMISSION
    }

    private final JsResultStatus status;
    private final Object result;

    public JSApiResult(JsResultStatus status, String result) {
        this.status = status;
        this.result = result == null ? "" : result;
    }

    public JSApiResult(JsResultStatus status, JSONObject result) {
        this.status = status;
        this.result = result == null ? new JSONObject() : result;
    }

    public JsResultStatus getStatus() {
        return status;
    }

    /** {"callbackId": id, "status": "OK", "result": value} as the page receives it. */
    public String toJson(int callbackId) {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            json.put("status", status.name());
            json.put("result", result);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
