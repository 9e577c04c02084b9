// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** One ad of a response: its position and id, how it plays and what a click opens. */
public class AdItem {
    private final String positionId;
    private final String adId;
    private final AdDetail adDetail;
    private final InteractiveInfo interactiveInfo;
    private AppInfo appInfo;
    private WebComponent webComponent;
    private AdConfig adConfig = new AdConfig(false);
    private boolean clicked;
    private long showTime;

    public AdItem(String positionId, String adId, AdDetail adDetail, InteractiveInfo interactiveInfo) {
        this.positionId = positionId;
        this.adId = adId;
        this.adDetail = adDetail;
        this.interactiveInfo = interactiveInfo;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdId() {
        return adId;
    }

    public AdDetail getAdDetail() {
        return adDetail;
    }

    public InteractiveInfo getInteractiveInfo() {
        return interactiveInfo;
    }

    public WebComponent getWebComponent() {
        return webComponent;
    }

    public void setWebComponent(WebComponent webComponent, AdConfig adConfig) {
        this.webComponent = webComponent;
        this.adConfig = adConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /** What the ad's WebView client is given (the position). */
    public String getWebClientParam() {
        return positionId;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AdMaterialInfo getMaterialInfo() {
        return null;
    }

    public boolean isWebAd() {
        return appInfo == null;
    }

    public boolean isLinkAd() {
        return false;
    }

    public boolean isQuickAppAd() {
        return false;
    }

    public void markClicked() {
        clicked = true;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
