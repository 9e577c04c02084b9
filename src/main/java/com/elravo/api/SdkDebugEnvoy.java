package com.elravo.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The debug switches of the Noah debug tool, kept in the "noah_debug" preferences: debug and log modes, the
 * Huichuan native test mode, and a hooked template that replaces the served one.
 */
public final class SdkDebugEnvoy {

    private static final SdkDebugEnvoy INSTANCE = new SdkDebugEnvoy();

    public static SdkDebugEnvoy getInstance() {
        return INSTANCE;
    }

    private SdkDebugEnvoy() {
    }

    @Nullable
    private static SharedPreferences prefs() {
        Context context = AdEngine.getApplicationContext();
        return context == null ? null : context.getSharedPreferences("noah_debug", Context.MODE_PRIVATE);
    }

    private static boolean flag(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(key, false);
    }

    public boolean isDebugEnable() {
        return flag("debug_enable");
    }

    public boolean isLogEnable() {
        return flag("log_enable");
    }

    public boolean isEnableHCNativeTestMode() {
        return flag("hc_native_test_mode");
    }

    @Nullable
    public JSONObject getHookTemplate() {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString("hook_template", null);
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** In debug mode, tells the tester which placement of a slot is shown. */
    public void toastAdnShow(String slotKey, String placementId) {
        if (isDebugEnable()) {
            Toast.makeText(AdEngine.getApplicationContext(), "show " + slotKey + " / " + placementId, Toast.LENGTH_SHORT).show();
        }
    }
}
