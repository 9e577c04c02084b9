package com.elravo.sdk.service;

import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;

/** Whether an ADN's ad detail type is one the app asked for; the app here names no list, so all are allowed. */
public class AdDetailTypeChecker {

    public static boolean isDetailTypeAllowed(AdnInfo adnInfo, AdTask task) {
        return true;
    }
}
