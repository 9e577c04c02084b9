package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base.application.BaseApp;

/** The ad SDK's own preferences (first-request flags). */
public final class AdPrefs {
    private static final AdPrefs INSTANCE = new AdPrefs();

    private AdPrefs() {
    }

    public static AdPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApp.instance().getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
