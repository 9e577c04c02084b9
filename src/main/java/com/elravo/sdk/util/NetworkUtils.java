package com.elravo.sdk.util;

import com.elravo.sdk.business.engine.AdEngine;

/** The network state of the app's context (com.elravo.adn.base.utils.NetworkUtils does the work). */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static String getNetworkType() {
        return com.elravo.adn.base.utils.NetworkUtils.getNetworkType(AdEngine.getApplicationContext());
    }

    public static boolean isWifi() {
        return com.elravo.adn.base.utils.NetworkUtils.isWifi(AdEngine.getApplicationContext());
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }
}
