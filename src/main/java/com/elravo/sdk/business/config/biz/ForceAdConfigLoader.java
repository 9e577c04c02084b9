/*
 * Fetches a ForceAdConfig from the server and hands it to a listener. load uses a static flag to
 * refuse overlapping fetches. On a worker thread it builds the request from the device common
 * params plus the caller's values, then enqueues it. The response becomes a ForceAdConfig that
 * keeps the raw JSON text, or null when any check fails; the flag is cleared in both network
 * callbacks, so a new load can start only after the previous one has reported.
 */
package com.elravo.sdk.business.config.biz;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.common.ForceAdConfig;
import com.alibaba.fastjson.JSON;
import com.elravo.sdk.business.config.local.CommonParamsModel;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.net.request.NetCallback;
import com.elravo.sdk.common.net.request.NetErrorException;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetRequestBuilder;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.common.net.request.RequestFactory;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求 ForceAdConfig 配置
 */
public class ForceAdConfigLoader {


    /**
     * True from the start of a load until its listener has been called; calls made in between
     * return without ever calling their own listener.
     */
    private static boolean loading = false;

    public static void load(@NonNull final Context context, @NonNull final HashMap<String, Object> map, @NonNull final ForceAdConfig.ConfigListener listener) {
        if (loading) {
            return;
        }
        loading = true;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                new NetRequestBuilder().newCall(buildRequest(context, map)).enqueue(new NetCallback() {
                    @Override
                    public void onFailure(NetRequest netRequest, NetErrorException netErrorException) {
                        // The listener runs before the flag is cleared, so a load started from
                        // inside onError or onLoaded is still dropped.
                        listener.onError(netErrorException.getErrorCode(), netErrorException.getMessage());
                        loading = false;
                    }

                    @Override
                    public void onResponse(NetResponse netResponse) {
                        // A reply that cannot be parsed still reaches onLoaded, as null, rather
                        // than going through onError.
                        ForceAdConfig forceAdConfig = parseConfigResponse(netResponse);
                        listener.onLoaded(forceAdConfig);
                        loading = false;
                    }
                });
            }
        });
    }

    /**
     * Returns non-null only for HTTP 200 with a JSON body whose "code" is 0. The "data" string is
     * then parsed with fastjson and also kept in sourceData. A missing "code" reads as -1 and
     * yields null.
     */
    @Nullable
    private static ForceAdConfig parseConfigResponse(@NonNull NetResponse netResponse) {
        if (netResponse.code() != 200) {
            return null;
        }
        String responseData = null;
        try {
            responseData = netResponse.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(responseData)) {
            return null;
        }
        try {
            JSONObject responseJSONObject = new JSONObject(responseData);
            if (responseJSONObject.optInt("code", -1) == 0) {
                String data = responseJSONObject.optString("data");
                ForceAdConfig forceAdConfig = JSON.parseObject(data, ForceAdConfig.class);
                if (forceAdConfig != null) {
                    forceAdConfig.sourceData = data; // 保存一份返回的原始 config
                }

                return forceAdConfig;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Keys are put in order, so later puts win. First come the common params, then api_ver and a
     * fresh random sid per request. Next is the app common params as a nested object, which
     * replaces the string form getAllParams supplies under the same key. Last is the caller's map,
     * which can override any of them. Any exception yields a null request.
     */
    @Nullable
    private static NetRequest buildRequest(@NonNull Context context, @NonNull HashMap<String, Object> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            Map<String, String> params = AdContextHolder.getAdContext().getCommonParamsModel().getAllParams();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("api_ver", "2.0");
            jsonObject.put("sid", UUID.randomUUID().toString());// 加个 uuid

            Map<String, String> commonParams = AdEngine.getGlobalSdkConfig().getAppCommonParams();
            if (commonParams != null && !commonParams.isEmpty()) {
                JSONObject commonParamsJSONObject = new JSONObject(commonParams);
                jsonObject.put(CommonParamsModel.CommonParamKeys.APP_COMMON_PARAMS, commonParamsJSONObject);
            }

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            HashMap<String, Object> additionalParams = new HashMap<>();
            String preBiddingId = AdContextHolder.getAdContext().getConfigManager().getPreBiddingId();
            return RequestFactory.createRequest(AdContextHolder.getAdContext(), jsonObject, preBiddingId, additionalParams);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
