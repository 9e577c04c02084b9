package com.norvabex.sspsdk.constant;

/**
 * Kind of ad slot: value (pingback "sspadt"), code (slot key of the ADN request, "y" in ik mode)
 * and the type name the mixer reads ("y", "ys").
 */
public enum AdType {
    UNKNOW("0", "", ""),
    SPLASH("1", "splash", "splash"),
    ROLL("2", "roll", "roll"),
    BANNER("3", "banner", "banner"),
    REWARD("4", "reward", "reward"),
    INNERNATIVEREWARD("5", "innernativereward", "innernativereward"),
    INTERSTITIAL("6", "interstitial", "interstitial"),
    FULL_SCREEN("7", "fullscreen", "fullscreen");

    private final String value;
    private final String code;
    private final String typeName;

    AdType(String value, String code, String typeName) {
        this.value = value;
        this.code = code;
        this.typeName = typeName;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getTypeName() {
        return typeName;
    }
}
