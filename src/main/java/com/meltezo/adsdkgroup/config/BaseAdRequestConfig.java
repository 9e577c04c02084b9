package com.meltezo.adsdkgroup.config;

import com.meltezo.adsdkgroup.model.AdEntity;

/** One ad request: which network position to load (ad type code, position id) and how. */
public class BaseAdRequestConfig {
    private int adType;
    private String posId;
    private String adid;
    private String appId;
    private String adPage;
    private int hitAdPostion;
    private int adCount = 1;
    private int adWidth;
    private int adHight;
    private boolean defaultAd;
    private boolean goldPosition;
    private Boolean bidFlag;
    private String bidAdm = "";
    private float realEcpm;
    private AdEntity.AdExt adExt = new AdEntity.AdExt();

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdPage() {
        return adPage;
    }

    public int getHitAdPostion() {
        return hitAdPostion;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdHight() {
        return adHight;
    }

    public void setAdHight(int adHight) {
        this.adHight = adHight;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public boolean isGoldPosition() {
        return goldPosition;
    }

    public Boolean getBidFlag() {
        return bidFlag;
    }

    public void setBidFlag(boolean bidFlag) {
        this.bidFlag = bidFlag;
    }

    public String getBidAdm() {
        return bidAdm;
    }

    public void setBidAdm(String bidAdm) {
        this.bidAdm = bidAdm;
    }

    public float getRealEcpm() {
        return realEcpm;
    }

    public void setRealEcpm(Float realEcpm) {
        this.realEcpm = realEcpm == null ? 0f : realEcpm;
    }

    public AdEntity.AdExt getAdExt() {
        return adExt;
    }

    public void setAdExt(AdEntity.AdExt adExt) {
        this.adExt = adExt;
    }

    public static class Builder {
        private String adPage;
        private String posId;
        private int adType;

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdPage(String adPage) {
            this.adPage = adPage;
            return this;
        }

        public BaseAdRequestConfig build() {
            BaseAdRequestConfig config = new BaseAdRequestConfig();
            config.adPage = adPage;
            config.posId = posId;
            config.adType = adType;
            return config;
        }
    }
}
