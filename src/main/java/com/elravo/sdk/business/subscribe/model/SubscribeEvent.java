package com.elravo.sdk.business.subscribe.model;

/** An app the user subscribed to from an ad page: its package, name and when. */
public class SubscribeEvent {
    public String packageName;
    public String appName;
    public long time;
}
