// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd extends KsFeedAd {
    KsDrawAd(long posId) {
        super(posId);
    }

    public View getDrawView(Context context) {
        return getFeedView(context);
    }
}
