// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.request.TanxAdSlot;

public interface ITanxAd extends ITanxAdBidding {
    BidInfo getBidInfo();

    int getAdType();

    TanxAdSlot getAdSlot();
}
