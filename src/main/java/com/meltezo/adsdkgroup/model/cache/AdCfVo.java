package com.meltezo.adsdkgroup.model.cache;

/** An ad position of the configuration with its eCPM. */
public class AdCfVo {
    private String posId;
    private Integer adType;
    private String adId;
    private Double ecpm;

    public String getPosId() {
        return posId;
    }

    public Integer getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    public Double getEcpm() {
        return ecpm;
    }
}
