package com.android.base.helper;

import com.google.gson.Gson;

/** The one Gson the app uses. */
public final class GsonHelper {
    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    public static Gson gson() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }
}
