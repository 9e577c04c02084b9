package com.elravo.sdk.dg;

import android.content.Context;
import android.content.SharedPreferences;

import com.elravo.sdk.business.engine.AdEngine;

/** The debug tool's settings, kept in the "noah_debug" preferences; set() values are written by apply(). */
public final class DebugSettings {

    private static final DebugSettings INSTANCE = new DebugSettings();

    private SharedPreferences.Editor editor;

    public static DebugSettings getInstance() {
        return INSTANCE;
    }

    private DebugSettings() {
    }

    private static SharedPreferences prefs() {
        return AdEngine.getApplicationContext().getSharedPreferences("noah_debug", Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public synchronized void set(String key, String value) {
        if (editor == null) {
            editor = prefs().edit();
        }
        editor.putString(key, value);
    }

    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
