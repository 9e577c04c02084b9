package com.android.base.net;

/** Base URL of the app's Retrofit clients: the API host setting of {@link HostConfig}. */
public final class ApiConfig {
    private ApiConfig() {
    }

    public static String baseUrl() {
        String host = HostConfig.getApiHost();
        if (host.isEmpty()) {
            throw new IllegalStateException("API host is not set (" + HostConfig.KEY_API_HOST + ")");
        }
        return host;
    }
}
