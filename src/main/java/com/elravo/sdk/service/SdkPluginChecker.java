package com.elravo.sdk.service;

/** Whether an ADN comes as a plugin to load first; this program bundles every ADN it uses. */
public class SdkPluginChecker {

    public static boolean isPluginAdn(int adnId) {
        return false;
    }
}
