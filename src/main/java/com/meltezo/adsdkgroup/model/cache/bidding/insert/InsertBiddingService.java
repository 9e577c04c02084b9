package com.meltezo.adsdkgroup.model.cache.bidding.insert;

import com.meltezo.adsdkgroup.model.CAdData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The interstitials taking part in the current bidding. */
public class InsertBiddingService {
    private static final InsertBiddingService INSTANCE = new InsertBiddingService();
    public static List<CAdData> bidDataList = new CopyOnWriteArrayList<>();

    private InsertBiddingService() {
    }

    public static InsertBiddingService getInstance() {
        return INSTANCE;
    }
}
