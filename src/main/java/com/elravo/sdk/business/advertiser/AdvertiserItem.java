package com.elravo.sdk.business.advertiser;

/** The advertiser the DAI model found behind one loaded ad, kept for the Huichuan request of the same slot. */
public class AdvertiserItem {
    public String adnId;
    public String advertiser;
    public String intent;
    public String materialIntent;
    /** when it was computed, in seconds */
    public long timestamp;
}
