package com.elravo.sdk.common.net.util;

public final class UserAgentUtil {

    private UserAgentUtil() {
    }

    /** The platform's default HTTP user agent. */
    public static String getDefaultUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }
}
