package com.elravo.common;

/**
 * A forced ad config the server sends for the app (ads it must show); sourceData keeps the server's JSON as sent.
 */
public class ForceAdConfig {

    public interface ConfigListener {
        void onLoaded(ForceAdConfig config);

        void onError(int code, String message);
    }

    public String sourceData;
}
