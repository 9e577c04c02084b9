package com.elravo.sdk.service;

/**
 * What an ad is, for matching the remote rules (switches, discount, pixel) that name ADN, creative type, price,
 * account and industry.
 */
public class AdTargetParams {
    public String slotKey;
    public int adnId;
    public int createType;
    public double price;
    public String account;
    public int firstIndustry;
    public int secondIndustry;
    public int thirdIndustry;
}
