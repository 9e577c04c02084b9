// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** The touch of an ad click: its ad and when the finger went down and up. */
public class ClickEvent {
    private final String adId;
    private long downTime;
    private long upTime;

    public ClickEvent(String adId) {
        this.adId = adId;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }
}
