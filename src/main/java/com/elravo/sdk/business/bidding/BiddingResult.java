package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;

import java.util.List;

/**
 * The outcome of a bidding round for one ADN: which of its ads won and which lost.
 */
public class BiddingResult {

    public List<BaseAdAdapter> winAdapters;
    public List<BaseAdAdapter> lossAdapters;
}
