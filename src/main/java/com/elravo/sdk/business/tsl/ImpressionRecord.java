package com.elravo.sdk.business.tsl;

/**
 * One shown ad of a slot, kept for the repeat (TSL) score of the next ads until its interval has passed.
 */
public class ImpressionRecord {
    public String md5;
    public String title;
    public String desc;
    public String adId;
    public double price;
    public int adnId;
    public String appId;
    public String placementId;
    public String slotKey;
    public long timestamp;
    public int intervalSeconds;

    public boolean isExpired() {
        return System.currentTimeMillis() - timestamp > intervalSeconds * 1000L;
    }
}
