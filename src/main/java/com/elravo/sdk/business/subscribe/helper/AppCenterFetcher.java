package com.elravo.sdk.business.subscribe.helper;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.subscribe.model.BookApkInfo;
import com.elravo.sdk.business.subscribe.model.SubscribeEvent;
import com.elravo.sdk.common.net.request.NetCallback;
import com.elravo.sdk.common.net.request.NetErrorException;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetRequestBuilder;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.common.net.request.RequestFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks App Center (global config "app_center_url") where the subscribed apps are downloaded from:
 * {"pkgs": [...]} answered by {"code": 0, "data": [{"pkg_name", "app_name", "download_url"}]}.
 */
public class AppCenterFetcher {

    public interface AppListCallback {
        void onSuccess(@NonNull List<BookApkInfo> infoList);

        void onError();
    }

    public void fetchAppInfo(List<SubscribeEvent> events, final AppListCallback callback) {
        AdEngine engine = AdEngine.getInstance();
        JSONArray pkgs = new JSONArray();
        for (SubscribeEvent event : events) {
            pkgs.put(event.packageName);
        }
        JSONObject body;
        try {
            body = new JSONObject().put("pkgs", pkgs);
        } catch (JSONException e) {
            callback.onError();
            return;
        }
        String url = engine.getServerConfig().getString("app_center_url", "https://appcenter.example/api/app_info");
        new NetRequestBuilder().newCall(RequestFactory.create(engine, body, url)).enqueue(new NetCallback() {
            @Override
            public void onFailure(NetRequest request, NetErrorException exception) {
                callback.onError();
            }

            @Override
            public void onResponse(NetResponse response) {
                try {
                    JSONObject json = new JSONObject(response.getBody().readString());
                    JSONArray data = json.optInt("code", -1) == 0 ? json.optJSONArray("data") : null;
                    if (!response.isSuccessful() || data == null) {
                        callback.onError();
                        return;
                    }
                    List<BookApkInfo> infos = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        BookApkInfo info = new BookApkInfo();
                        info.packageName = item.getString("pkg_name");
                        info.appName = item.optString("app_name");
                        info.downloadUrl = item.getString("download_url");
                        infos.add(info);
                    }
                    callback.onSuccess(infos);
                } catch (IOException | JSONException e) {
                    callback.onError();
                }
            }
        });
    }
}
