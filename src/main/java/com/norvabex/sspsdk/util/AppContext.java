package com.norvabex.sspsdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.norvabex.sspsdk.click.Callback;
import com.norvabex.sspsdk.e.install.ActivityLifecycleAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host application the SDK runs in, its process, and whether it is in the background.
 */
public class AppContext {
    private static Context context;
    private static String processName;
    private static final List<Callback<Boolean>> stateCallbacks = new CopyOnWriteArrayList<>();
    private static int startedActivities;

    /** Keeps the application; follows its activities to tell foreground from background. */
    public static synchronized void init(Context ctx) {
        Context app = ctx == null || ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        if (app == null || app == context) {
            return;
        }
        context = app;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityStarted(Activity activity) {
                    if (startedActivities++ == 0) {
                        notifyState(false);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (--startedActivities == 0) {
                        notifyState(true);
                    }
                }
            });
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getProcessName() {
        if (processName == null) {
            String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
            processName = name != null ? name : context != null ? context.getPackageName() : "";
        }
        return processName;
    }

    public static boolean isMainProcess() {
        return context != null && context.getPackageName().equals(getProcessName());
    }

    /** The callback gets true when the app goes to the background, false when it comes back. */
    public static void addAppStateCallback(Callback<Boolean> callback) {
        stateCallbacks.add(callback);
    }

    private static void notifyState(boolean background) {
        for (Callback<Boolean> callback : stateCallbacks) {
            callback.onResult(background);
        }
    }
}
