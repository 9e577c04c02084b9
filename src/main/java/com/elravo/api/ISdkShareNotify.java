package com.elravo.api;

import org.json.JSONObject;

/** The host app's WeChat share, asked for by a landing page. */
public interface ISdkShareNotify {
    void notifyShareWeiXin(JSONObject data);
}
