package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.AdnController;

import java.util.List;
import java.util.Queue;

/**
 * The node a bidding round reports to: the ADNs that took part, their order by price, or the failure.
 */
public interface BiddingCallback {

    void startBidding(List<AdnController> biddingAdnList);

    Queue<AdnController> sortBiddingNodes(List<AdnController> biddingAdnList);

    void onBiddingFail();
}
