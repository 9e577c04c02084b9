// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.ad;

/** An ad that takes part in bidding: its price and the bid's result. */
public interface ITanxAdBidding {
    BiddingInfo getBiddingInfo();

    class BiddingInfo {
        private final double adPrice;
        private Boolean bidResult;

        public BiddingInfo(double adPrice) {
            this.adPrice = adPrice;
        }

        public double getAdPrice() {
            return adPrice;
        }

        public void setBidResult(boolean bidResult) {
            this.bidResult = bidResult;
        }
    }
}
