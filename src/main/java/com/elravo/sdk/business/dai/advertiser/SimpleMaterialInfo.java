package com.elravo.sdk.business.dai.advertiser;

/** The text of one loaded ad that the advertiser model reads, with what names the ad. */
public class SimpleMaterialInfo {
    public String adnId;
    public String placementId;
    public String adId;
    public String sessionId;
    public String content;
    public String materialIntent;
}
