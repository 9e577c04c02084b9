package com.meltezo.adsdkgroup.mid.req;

/** The permission ("quanxian") kinds whose state the ad SDK reports. */
public enum QuanxianTypeEnums {
    /** phone state */
    telgram,
    /** media / storage */
    meiti,
    /** location */
    weizhi,
    /** personal data upload consent */
    uploadPersion,
    /** notifications */
    notify
}
