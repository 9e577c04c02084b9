package com.elravo.sdk.remote;

import com.elravo.api.InitCallback;
import com.elravo.sdk.business.engine.AdEngine;

import java.util.ArrayList;
import java.util.List;

/** Whether the SDK has started (its engine is set up), and the callbacks waiting for that. */
public final class RemoteNoahSdk {

    private static final List<InitCallback> CALLBACKS = new ArrayList<>();

    private RemoteNoahSdk() {
    }

    public static boolean isInitialized() {
        return AdEngine.getInstance() != null;
    }

    /** Calls back once the engine is set up (at once when it already is). */
    public static void addInitCallback(InitCallback callback) {
        synchronized (CALLBACKS) {
            if (!isInitialized()) {
                CALLBACKS.add(callback);
                return;
            }
        }
        callback.success();
    }

    /** The engine is set up: the waiting callbacks hear it. */
    public static void onInitialized() {
        List<InitCallback> waiting;
        synchronized (CALLBACKS) {
            waiting = new ArrayList<>(CALLBACKS);
            CALLBACKS.clear();
        }
        for (InitCallback callback : waiting) {
            callback.success();
        }
    }
}
