package com.meltezo.adsdkgroup.model.cache.bidding;

import com.meltezo.adsdkgroup.model.cache.AdCacheManager;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

/** The video bidding: its highest eCPM is that of the best cached video ad. */
public class BiddingCacheService {
    private static final BiddingCacheService INSTANCE = new BiddingCacheService();

    private BiddingCacheService() {
    }

    public static BiddingCacheService getInstance() {
        return INSTANCE;
    }

    public double getMaxEcpm() {
        CAdVideoData max = AdCacheManager.getInstance().getMaxEcpmAd();
        return max == null || max.getECPM() == null ? 0 : max.getECPM();
    }
}
