package com.android.base.helper;

/** Whether the app has been started before: the first call answers false and sets the flag. */
public final class StartupFlag {
    private static final String KEY = "startup_flag";

    private StartupFlag() {
    }

    public static boolean isSet() {
        boolean set = Pref.getBoolean(KEY, false);
        if (!set) {
            Pref.edit().putBoolean(KEY, true).apply();
        }
        return set;
    }
}
