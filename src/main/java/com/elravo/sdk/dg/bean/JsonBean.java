package com.elravo.sdk.dg.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A config shown as editable JSON on a debug screen; edited text that is valid JSON replaces it. */
public class JsonBean {

    private JSONObject json;

    public JsonBean(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJsonString(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            // not JSON (yet): the last valid text stays
        }
    }
}
