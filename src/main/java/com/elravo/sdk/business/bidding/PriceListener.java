package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.PriceInfo;

/**
 * Answer of the price server for one ADN.
 */
public interface PriceListener {

    void onPriceReceive(PriceInfo priceInfo);

    void onPriceError();
}
