package com.android.base.net;

import com.android.base.helper.Pref;

/** The API environment the app talks to (production, staging, test...), chosen in the debug screen and kept in the preferences. */
public final class ApiEnv {
    public static final String KEY = "api_env";
    public static final String PRODUCTION = "production";

    private ApiEnv() {
    }

    public static String current() {
        String env = Pref.getString(KEY);
        return env == null || env.isEmpty() ? PRODUCTION : env;
    }

    public static String currentType() {
        return current();
    }
}
