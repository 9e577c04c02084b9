package com.android.base.helper;

import android.content.Context;
import android.content.SharedPreferences;
import com.android.base.application.BaseApp;

/** The app's preferences; a Rememberable object is kept there as JSON under its key. */
public final class Pref {

    /** An object kept in the preferences. Its key is its class name unless it says otherwise. */
    public interface Rememberable {
        default String key() {
            return getClass().getName();
        }

        default String rememberKey() {
            return key();
        }
    }

    private Pref() {
    }

    private static SharedPreferences prefs() {
        Context app = BaseApp.instance();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public static SharedPreferences.Editor editor() {
        return edit();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static <T extends Rememberable> T remember(T value) {
        edit().putString(value.rememberKey(), GsonHelper.gson().toJson(value)).apply();
        return value;
    }

    public static void forget(Rememberable value) {
        edit().remove(value.rememberKey()).apply();
    }

    /** The object remembered under the class's name, or null. */
    public static <T> T restore(Class<T> cls) {
        String json = prefs().getString(cls.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            return GsonHelper.gson().fromJson(json, cls);
        } catch (RuntimeException e) {
            Logger.log("Pref: can't read", cls.getName(), e);
            return null;
        }
    }

    public static <T> T read(Class<T> cls) {
        return restore(cls);
    }
}
