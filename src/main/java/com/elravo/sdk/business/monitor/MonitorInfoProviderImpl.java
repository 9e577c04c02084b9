package com.elravo.sdk.business.monitor;

import com.elravo.api.IRequestMonitorInfoListener;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.net.request.NetCallback;
import com.elravo.sdk.common.net.request.NetErrorException;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetRequestBuilder;
import com.elravo.sdk.common.net.request.NetResponse;

import org.json.JSONArray;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Asks the debug monitor (global config "monitor_info_url") for the ads it holds for the query params. */
public class MonitorInfoProviderImpl {

    void requestMonitorInfo(Map<String, String> params, final IRequestMonitorInfoListener listener) {
        HttpUrl url = HttpUrl.parse(AdEngine.getSdkConfig().getString("monitor_info_url", ""));
        if (url == null) {
            listener.onError();
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        new NetRequestBuilder().newCall(new NetRequest(new Request.Builder().url(builder.build()).build())).enqueue(new NetCallback() {
            @Override
            public void onFailure(NetRequest request, NetErrorException exception) {
                listener.onError();
            }

            @Override
            public void onSuccess(NetResponse response) {
                try {
                    if (!response.isSuccessful()) {
                        listener.onError();
                        return;
                    }
                    listener.onSuccess(new JSONArray(response.getBody().readString()));
                } catch (Exception e) {
                    listener.onError();
                }
            }
        });
    }
}
