package com.norvabex.sspsdk;

/**
 * Layout of a banner ad. BannerView picks its layout by the ordinal; the image ratio is a
 * ConstraintLayout dimension ratio.
 */
public enum QyBannerStyle {
    QYBANNER_FULL("16:9"),
    QYBANNER_TITLEIN("16:9"),
    QYBANNER_TITLEDOWN("16:9"),
    QYBANNER_ICONTITLE("16:9"),
    QYBANNER_STRIP("6.4:1"),
    QYBANNER_TITLEBELOW("16:9");

    private final String imageRadio;

    QyBannerStyle(String imageRadio) {
        this.imageRadio = imageRadio;
    }

    public String getImageRadio() {
        return imageRadio;
    }
}
