package com.elravo.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The screens waiting for (or run by) their host Activity, by the key the starting Intent carries. */
public final class SdkActivityImpManager {

    private static final Map<String, IActivityBridge> BRIDGES = new ConcurrentHashMap<>();

    private SdkActivityImpManager() {
    }

    public static void register(String key, IActivityBridge bridge) {
        if (key != null && bridge != null) {
            BRIDGES.put(key, bridge);
        }
    }

    public static void unRegister(String key) {
        if (key != null) {
            BRIDGES.remove(key);
        }
    }

    public static IActivityBridge get(String key) {
        return key == null ? null : BRIDGES.get(key);
    }
}
