/*
 * Carries one candidate ad's identity fields, price and tuning values, plus the score written into
 * it during ranking.
 */
package com.elravo.sdk.business.tsl;

public class ScoredImpression {
    public double price;
    public String title;
    public String desc;
    public String md5;
    public double score = -100;
    public String adId;
    public String appId;
    public int adnId;
    public String placementId;
    public String slotKey;
    public double lambda;
    public double bn;
    public Double logBase;
}
