package com.elravo.sdk.dg.bean;

import org.json.JSONObject;

/** A slot's config on the mediation debug screen. */
public class SlotBean extends JsonBean {

    public SlotBean(JSONObject json) {
        super(json);
    }
}
