package com.elravo.sdk.dg.bean;

import org.json.JSONObject;

/** The global config on the mediation debug screen. */
public class GlobalConfigBean extends JsonBean {

    public GlobalConfigBean(JSONObject json) {
        super(json);
    }
}
