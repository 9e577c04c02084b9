// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

public interface ITanxFeedInteractionListener {
    void onAdClose();

    void onAdDislike();

    void onAdClicked(TanxAdView adView, ITanxFeedAd ad);

    void onAdShow(ITanxFeedAd ad);
}
