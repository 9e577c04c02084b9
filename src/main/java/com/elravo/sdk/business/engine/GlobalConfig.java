package com.elravo.sdk.business.engine;

import androidx.annotation.Nullable;

import com.elravo.api.IGlideLoader;
import com.elravo.api.delegate.IExceptionHandlerCallback;

import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.common.glide.SdkGlideLoader;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The host's global settings of the SDK, read from the global config of the engine's local config: the user
 * agents, the app's common params ("app_common_params", an object) and the database lock switch.
 */
public class GlobalConfig {

    private final ServerConfig config;

    GlobalConfig(ServerConfig config) {
        this.config = config;
    }

    public boolean isEnableReadWriteLock() {
        return config.getInt("enable_read_write_lock", 1) == 1;
    }

    /** The host's crash-handling callback: a local config can't carry one, so there is none (the policy's own applies). */
    @Nullable
    public IExceptionHandlerCallback getExceptionHandlerCallback() {
        return null;
    }

    /** The loader of gif creatives: the SDK's own, over Glide. */
    public IGlideLoader getGlideLoader() {
        return SdkGlideLoader.getInstance();
    }

    public String getUa() {
        return config.getString("ua", "");
    }

    public String getUaForUCLINK() {
        return config.getString("ua_uclink", "");
    }

    @Nullable
    public Map<String, String> getAppCommonParams() {
        String json = config.getString("app_common_params", "");
        if (json.isEmpty()) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, object.optString(key));
            }
        } catch (org.json.JSONException e) {
            return null;
        }
        return params;
    }

    /** Whether the ADNs of a level may load at once (global config "load_ad_concurrently"). */
    public boolean shouldLoadAdConcurrently() {
        return config.getInt("load_ad_concurrently", 1) == 1;
    }

    public boolean shouldReplaceHcUrlParams() {
        return config.getInt("replace_hc_url_params", 1) == 1;
    }
}
