// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** An ad of a dynamic template: the ad item with its material, texts, token and the pages it opens. */
public class AdModel extends AdItem {
    private final String requestId;
    private final String token;
    private final AdMaterial adMaterial;
    private final String landingUrl;
    private String desc;
    private String tagName;
    private String iconUrl;
    private long startTime;

    public AdModel(String positionId, String adId, String requestId, String token, AdDetail adDetail, AdMaterial adMaterial, String landingUrl) {
        super(positionId, adId, adDetail, null);
        this.requestId = requestId;
        this.token = token;
        this.adMaterial = adMaterial;
        this.landingUrl = landingUrl;
    }

    public AdModel setTexts(String tagName, String desc, String iconUrl) {
        this.tagName = tagName;
        this.desc = desc;
        this.iconUrl = iconUrl;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    /** 0: a plain video (9 would be a video with a playable part). */
    public int getMaterialType() {
        return 0;
    }

    public String getDesc() {
        return desc;
    }

    public String getTagName() {
        return tagName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The page opened in place of the end card: none, the end card shows. */
    public String getEndingUrl() {
        return null;
    }

    /** The ad's landing page. */
    public String getLandingUrl() {
        return landingUrl;
    }

    /** A web ad opens its landing page; an app ad has its app. */
    public boolean isWebPage() {
        return isWebAd();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
