package com.meltezo.adsdkgroup.model;

/** An ad position's entry in the ad configuration. */
public class AdEntity {

    /** The position's extra data: its eCPM (yuan per thousand shows), when the config or a bid gave one. */
    public static class AdExt {
        public Double ecpm;
    }
}
