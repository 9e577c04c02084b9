package com.elravo.sdk.business.config.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.local.LocalConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The realtime config request of a task's slot: a JSON document with the slot key, where the fetch came from,
 * the api version, the task's extra params and (when asked) the common device params.
 */
public class ConfigRequestBuilder {

    private final AdTask adTask;
    @Nullable
    private final Object extraParams;

    public ConfigRequestBuilder(@NonNull AdTask adTask, @Nullable Object extraParams) {
        this.adTask = adTask;
        this.extraParams = extraParams;
    }

    /**
     * @param backup           whether the url is the backup host (the request is the same)
     * @param withCommonParams whether the common device params go in the document
     */
    public NetRequest buildRequest(@NonNull String url, boolean backup, String from, boolean withCommonParams) {
        JSONObject json = new JSONObject();
        try {
            if (withCommonParams) {
                for (Map.Entry<String, String> entry : adTask.getAdContext().getCommonParamsModel().getAllParams().entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            if (extraParams instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) extraParams).entrySet()) {
                    json.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            json.put("slot_key", adTask.getSlotKey());
            json.put("from", from);
            json.put("api_ver", LocalConfig.API_VERSION);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return RequestFactory.create(adTask.getAdContext(), json, url);
    }
}
