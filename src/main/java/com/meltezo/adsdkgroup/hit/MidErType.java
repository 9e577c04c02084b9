package com.meltezo.adsdkgroup.hit;

/** Kinds of error the ad SDK reports. */
public enum MidErType {
    NmError("nm_error");

    private final String desc;

    MidErType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
