package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.AdnController;

/**
 * An ADN's price request has ended (price or error is on the controller).
 */
public interface PriceCallBack {

    void onPriceResult(AdnController controller);
}
