/*
 * Wraps either a loaded adapter or a controller without ads, and supplies the prices used to
 * compare candidates. The adapter wins when both are set; with neither set, both prices are -1.
 */
package com.elravo.sdk.business.fetchad.ssp;

import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;

public class SspAdCandidate implements PriceProvider {

    public BaseAdAdapter mAdapter;
    public AdnController adnNode;

    public SspAdCandidate(BaseAdAdapter adapter) {
        this.mAdapter = adapter;
    }

    public SspAdCandidate(AdnController adnNode) {
        this.adnNode = adnNode;
    }

    @Override
    public double getPrice() {
        if (mAdapter != null) {
            return mAdapter.getPrice();
        } else if (adnNode != null) {
            if (adnNode.getAdnInfo().isServerBidding()) {//对于服务端竞价，价格设置为最大值
                // Server-bidding controllers report Integer.MAX_VALUE instead of their configured
                // price.
                return Integer.MAX_VALUE;
            } else {
                return adnNode.getPrice();
            }
        } else {
            return -1D;
        }
    }

    @Override
    public double getBidPrice() {
        if (mAdapter != null) {
            double bidPrice = mAdapter.getAdData().getBidPrice();
            // The negated test also catches NaN. A bid price of 0 falls back to the rerank
            // priority.
            if (!(bidPrice > 0)) {
                bidPrice = mAdapter.getAdnInfo().getRerankPriority();
            }
            return bidPrice;
        } else if (adnNode != null) {
            if (adnNode.getAdnInfo().isUseHuichuanPrime()) {
                // Both of these controller kinds get the fixed bid price 0.001.
                return 0.001d;
            } else if (adnNode.getAdnInfo().isInfoflowAdn()) {
                return 0.001d;
            } else {
                return adnNode.getAdnInfo().getRerankPriority();
            }
        } else {
            return -1D;
        }
    }

    public BaseAdAdapter getAdapter() {
        return mAdapter;
    }
}
