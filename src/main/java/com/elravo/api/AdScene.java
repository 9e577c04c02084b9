package com.elravo.api;

/** The app scene an ad is requested in; its key names the scene in stats and repeat rules. */
public enum AdScene {
    DEFAULT("default"),
    SHUQI_LISTEN_BOOK("shuqi_listen_book");

    private final String key;

    AdScene(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
