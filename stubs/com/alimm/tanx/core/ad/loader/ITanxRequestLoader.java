// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ITanxAdBidding;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxRequestLoader {
    interface ITanxRequestListener<T> {
        void onError(TanxError error);

        void onSuccess(List<T> ads);

        void onTimeOut();
    }

    interface OnBiddingListener {
        void onResult(List<ITanxAdBidding> reported);
    }

    void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener);

    void biddingResult(List<ITanxAdBidding> ads, OnBiddingListener listener);
}
