package com.elravo.sdk.dg.bean;

import org.json.JSONObject;

/** The mediation request body on the debug screen. */
public class MediationRequestBean extends JsonBean {

    public MediationRequestBean(JSONObject json) {
        super(json);
    }
}
