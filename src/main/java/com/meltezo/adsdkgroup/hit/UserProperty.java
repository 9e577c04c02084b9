package com.meltezo.adsdkgroup.hit;

/** Who the ads are shown to: the app, the user and the launch, as the ad SDK reports them. */
public class UserProperty {
    private String appid;
    private String oaid;
    private String imei;
    private boolean coldBoot;
    private String macAddress;
    private long userid;
    private String activeChannel;
    private boolean anonymous;
    private boolean filterRegion;
    private String vestPackge;
    private String product;
    private boolean lc;
    private Object[] location;

    public String getOaid() {
        return oaid;
    }

    public String getImei() {
        return imei;
    }

    public boolean isColdBoot() {
        return coldBoot;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getProduct() {
        return product;
    }

    public static class Builder {
        private final UserProperty p = new UserProperty();

        public Builder setAppid(String appid) {
            p.appid = appid;
            return this;
        }

        public Builder setOaid(String oaid) {
            p.oaid = oaid;
            return this;
        }

        public Builder setIsColdBoot(boolean coldBoot) {
            p.coldBoot = coldBoot;
            return this;
        }

        public Builder setMac_Address(Object macAddress) {
            p.macAddress = String.valueOf(macAddress);
            return this;
        }

        public Builder setUserid(long userid) {
            p.userid = userid;
            return this;
        }

        public Builder setActiveChannel(String activeChannel) {
            p.activeChannel = activeChannel;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            p.anonymous = anonymous;
            return this;
        }

        public Builder setFilterRegion(boolean filterRegion) {
            p.filterRegion = filterRegion;
            return this;
        }

        public Builder setVestPackge(String vestPackge) {
            p.vestPackge = vestPackge;
            return this;
        }

        public Builder setProduct(String product) {
            p.product = product;
            return this;
        }

        public Builder setIsLc(boolean lc) {
            p.lc = lc;
            return this;
        }

        public Builder setLocation(Object[] location) {
            p.location = location;
            return this;
        }

        public UserProperty build() {
            return p;
        }
    }
}
