// Stand-in for Baidu's Mobads SDK (com.baidu.mobads.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** What Baidu's biddable ads share: the slot they are loaded for and the bidding result reports. */
public abstract class BiddingAd {
    protected final String adPlaceId;

    BiddingAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    /** Reports a won auction: the SDK accepts the info and answers the listener. */
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(true, null, new HashMap<>(info));
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(false, null, new HashMap<>(info));
    }
}
