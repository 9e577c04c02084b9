package com.elravo.sdk.business.subscribe.model;

/** An app App Center gives for a subscribed package: where its APK is downloaded from. */
public class BookApkInfo {
    public String packageName;
    public String appName;
    public String downloadUrl;

    @Override
    public String toString() {
        return packageName + "@" + downloadUrl;
    }
}
