package com.android.base.net;

import com.android.base.helper.Pref;

/**
 * The servers' base URLs (each ending with '/'): settings kept in the preferences, so a build or a test
 * points them at a server. There is no built-in address.
 */
public final class HostConfig {
    public static final String KEY_API_HOST = "host_api";
    public static final String KEY_CDN_HOST = "host_cdn";
    public static final String KEY_STATIC_HOST = "host_static";
    /** The lock/config server that the start asks whether the app runs locked. */
    public static final String KEY_SAPI_HOST = "host_sapi";
    /** SensorsData's receiver: the whole URL its SDK posts events to (taken as set, no '/' added). */
    public static final String KEY_SENSORS_URL = "host_sensors";

    private HostConfig() {
    }

    public static String getApiHost() {
        return host(KEY_API_HOST);
    }

    public static String getCdnHost() {
        return host(KEY_CDN_HOST);
    }

    public static String getStaticHost() {
        return host(KEY_STATIC_HOST);
    }

    public static String getSapiHost() {
        return host(KEY_SAPI_HOST);
    }

    public static String getSensorsUrl() {
        String url = Pref.getString(KEY_SENSORS_URL);
        return url == null ? "" : url;
    }

    private static String host(String key) {
        String host = Pref.getString(key);
        if (host == null || host.isEmpty()) {
            return "";
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
