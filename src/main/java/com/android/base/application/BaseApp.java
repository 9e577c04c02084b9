package com.android.base.application;

import android.app.Application;

/** The Application base: keeps the running instance for code that has no Context at hand. */
public class BaseApp extends Application {
    private static BaseApp instance;

    public static BaseApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
