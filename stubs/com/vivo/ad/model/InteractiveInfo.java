// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

/** The interactive (full-view) part of an ad: where its scene is downloaded from. */
public class InteractiveInfo {
    private final String url;

    public InteractiveInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
