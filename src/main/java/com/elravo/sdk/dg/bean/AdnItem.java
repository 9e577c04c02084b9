package com.elravo.sdk.dg.bean;

/** An ADN the debug tool can pick: its key and the name shown. */
public class AdnItem {

    private final String key;
    private final String displayName;

    public AdnItem(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }
}
