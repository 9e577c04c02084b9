package com.elravo.api;

import org.json.JSONArray;

/** The answer of the debug monitor: the ads it holds (each a JSON string with its "ad_content"), or an error. */
public interface IRequestMonitorInfoListener {

    void onSuccess(JSONArray ads);

    void onError();
}
