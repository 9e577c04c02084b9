// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ITanxAdBidding;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.TanxFeedAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.List;

import adnstub.AdnStub;

/**
 * Answers on the main thread: an error when the slot has no placement id, else the slot's count of feed ads made
 * from it (creative ids from the request id, title and advertiser from the placement, the slot's size; no bidding
 * server: price 0).
 */
public class TanxRequestLoader implements ITanxRequestLoader {

    @Override
    public void request(final TanxAdSlot slot, final ITanxRequestListener<ITanxFeedAd> listener) {
        final String reqId = AdnStub.newRequestId();
        if (AdnStub.noSlot(slot.getPid())) {
            AdnStub.post(() -> listener.onError(new TanxError(reqId, AdnStub.ERROR_NO_SLOT, AdnStub.MSG_NO_SLOT)));
            return;
        }
        final List<ITanxFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.getAdCount(); i++) {
            BidInfo.CreativeItem creative = new BidInfo.CreativeItem("Tanx " + slot.getPid() + " #" + (i + 1),
                    slot.getPid(), "", slot.getWidth(), slot.getHeight());
            BidInfo bid = new BidInfo(reqId + "_" + i, creative, new BidInfo.TemplateConf("about:blank"), 0);
            ads.add(new TanxFeedAd(slot, bid, 0));
        }
        AdnStub.post(() -> listener.onSuccess(ads));
    }

    @Override
    public void biddingResult(final List<ITanxAdBidding> ads, final OnBiddingListener listener) {
        AdnStub.post(() -> listener.onResult(ads));
    }
}
