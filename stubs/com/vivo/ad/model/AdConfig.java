// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.model;

public class AdConfig {
    private final boolean cookieAccess;

    public AdConfig(boolean cookieAccess) {
        this.cookieAccess = cookieAccess;
    }

    public boolean isCookieAccess() {
        return cookieAccess;
    }
}
