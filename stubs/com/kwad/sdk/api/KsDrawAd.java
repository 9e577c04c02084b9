// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.kwad.sdk.api;

public class KsDrawAd extends KsFeedAd {
    KsDrawAd(long posId) {
        super(posId);
    }
}
