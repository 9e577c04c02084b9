package com.meltezo.adsdkgroup.model.cache.bidding;

/** A bidding position: the ad position a bid request goes to and its starting eCPM. */
public class BidConfigObj {
    private String posId;
    private Integer adType;
    private String adId;
    private int startEcpm;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setStartEcpm(int startEcpm) {
        this.startEcpm = startEcpm;
    }
}
