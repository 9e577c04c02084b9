package com.elravo.sdk.util;

import com.elravo.sdk.business.engine.AdEngine;

public final class UserUtil {

    private UserUtil() {
    }

    /** The app user's id the host gave the SDK, or "". */
    public static String getUserId() {
        AdEngine engine = AdEngine.getInstance();
        return engine == null ? "" : engine.getServerConfig().getUserId();
    }
}
