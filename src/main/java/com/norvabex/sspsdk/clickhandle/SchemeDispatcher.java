/*
 * Builds and opens a deep link that passes a video's ids to another installed app. The config
 * comes either from the constructor or from findConfig, which the no-arg constructor calls.
 * findConfig reads a JSON array stored under "onlinemoviead_sch" and picks the entry whose pkName
 * equals pkgName. openWithPlugin nests the config's ids and the overridable biz and dynamic params
 * into a pluginParams JSON, URL-encodes it and appends it to the config's scheme. Subclasses set
 * pkgName inside their findConfig override and supply their own defaults.
 */
package com.norvabex.sspsdk.clickhandle;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SchemeDispatcher implements Dispatcher {

    /**
     * When this is null, openWithPlugin returns false.
     */
    protected Dispatcher.SchemeConfig config;

    /**
     * This is set inside findConfig overrides, because the base constructor calls findConfig
     * before any subclass field initialiser would run.
     */
    protected String pkgName;

    public SchemeDispatcher() {
        config = findConfig();
    }

    public SchemeDispatcher(Dispatcher.SchemeConfig config) {
        this.config = config;
    }

    @NonNull
    public Dispatcher.SchemeConfig findConfig() {
        // With no package name there is nothing to match, so the base class alone ends up with a
        // null config.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        Context context = AppContext.getContext();
        String string = AdPreferences.getInstance(context).getString("onlinemoviead_sch");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        Dispatcher.SchemeConfig config = null;
        try {
            JSONArray jsonArray = new JSONArray(string);
            if (jsonArray.length() > 0) {
                // The first entry with a matching pkName wins and later duplicates are ignored.
                // The expected entry shape is {"pkName", "pids":[...], "scheme", "regId",
                // "regSubId"}.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        String pkg = jsonObject.optString("pkName");
                        if (TextUtils.equals(pkgName, pkg)) {
                            ArrayList<String> pids = new ArrayList<>();
                            JSONArray pidArray = jsonObject.optJSONArray("pids");
                            // A missing pids array leaves the list empty, and dispatch skips empty
                            // lists when it matches by pid.
                            if (pidArray != null && pidArray.length() > 0) {
                                for (int j = 0; j < pidArray.length(); j++) {
                                    pids.add(pidArray.optString(j));
                                }
                            }
                            config = new Dispatcher.SchemeConfig();
                            config.pids.addAll(pids);
                            config.pkgName = pkg;
                            config.scheme = jsonObject.optString("scheme");
                            config.regId = jsonObject.optString("regId");
                            config.regSubId = jsonObject.optString("regSubId");

                            return config;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged and null is returned, so subclasses fall back to their
            // defaults.
            Logger.error("BaseDispatcher", "parse sp SchemeModule: ", e);
        }

        return config;
    }

    @Override
    public boolean openWithPlugin(@NonNull Context context,
                                  @NonNull String tvId,
                                  @NonNull String albumId) {
        // An empty tvId is rejected, while albumId may be empty.
        if (config == null || TextUtils.isEmpty(tvId)) {
            return false;
        }

        // The target app must be installed before any link is built.
        if (!WebViewUtils.isAppInstalled(this.config.pkgName)) {
            return false;
        }

        try {
            JSONObject bizParams = new JSONObject()
                    .put("biz_sub_id", config.regSubId)
                    .put("biz_params", buildBizParams(tvId, albumId))
                    .put("biz_dynamic_params", buildDynamicParams(tvId, albumId))
                    .put("biz_extend_params", "to=3")
                    .put("biz_statistics", "");
            JSONObject pluginParams = new JSONObject()
                    .put("biz_id", this.config.regId)
                    .put("biz_plugin", "")
                    .put("biz_params", bizParams);
            // Uri.encode percent-escapes the whole JSON string so that it survives as a single
            // query value.
            String encodeJsonStr = Uri.encode(pluginParams.toString());

            // The link has the form scheme?pluginParams=<encoded JSON>, and openDeeplink is called
            // with flag false and the config's package.
            return WebViewUtils.openDeeplink(
                    false,
                    context,
                    new StringBuilder(config.scheme)
                            .append("?")
                            .append("pluginParams=")
                            .append(encodeJsonStr)
                            .toString(),
                    config.pkgName);

        } catch (JSONException e) {
            Logger.error("BaseDispatcher", "wrapperOpen(): ", e);
        }
        return false;
    }

    /**
     * The base class adds no dynamic params, so they are empty unless a subclass overrides this.
     */
    protected String buildDynamicParams(@NonNull String tvId, @NonNull String albumId) {
        return "";
    }

    /**
     * Example: tvId "1" and albumId "2" give "tvid=1&aid=2", which goes into biz_params.
     */
    protected String buildBizParams(@NonNull String tvId, @NonNull String albumId) {
        return "tvid=" + tvId + "&aid=" + albumId;
    }
}
