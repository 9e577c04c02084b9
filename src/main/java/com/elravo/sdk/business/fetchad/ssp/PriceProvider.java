package com.elravo.sdk.business.fetchad.ssp;

/**
 * A candidate of the ssp sort: its price and its bid price.
 */
public interface PriceProvider {

    double getPrice();

    double getBidPrice();
}
