package core;

import android.content.Context;

import com.android.base.application.BaseApp;

/** Gives code without a Context at hand the application's. */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return BaseApp.instance();
    }
}
