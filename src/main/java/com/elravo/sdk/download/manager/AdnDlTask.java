package com.elravo.sdk.download.manager;

/** An app download started from an ADN's ad: the app's name and the placement it came from. */
public class AdnDlTask {
    public String name;
    public String placementId;
}
