package com.elravo.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** The dynamic render plugin: image layouts and templates rendered from served template JSON. */
public interface IDynamicRenderService {
    void init(Context context, Object runtimeConfig);

    INativeAdImageLayout createAdImageLayout(SdkRenderRequestInfo requestInfo);

    JSONObject findMatchTemplate(JSONArray templates, int templateId);
}
