package com.meltezo.adsdkgroup.model.task;

import com.meltezo.adsdkgroup.model.cache.AdCfVo;
import com.meltezo.adsdkgroup.model.cache.bidding.BidConfigObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ad SDK's strategy configuration. */
public class AdConfig {
    /** How many request ids the repeat checks keep. */
    public int maxrSetNum = 200;
    /** Splash strategy: 2 preloads the splash. */
    public int strategyId;
    /** Tie-break weights of equal-eCPM ads per network (GDT, CSJ, Kuaishou). */
    public int gdtENum;
    public int csjENum;
    public int ksENum;
    /** Bidding positions of interstitials and of GDT/Sigmob videos (null: taken from adCfEcpmVoMap). */
    public List<BidConfigObj> istBidPos = new ArrayList<>();
    public List<BidConfigObj> gdtBidPos;
    /** The configured positions with their eCPM, per ad page. */
    public Map<String, List<AdCfVo>> adCfEcpmVoMap = new HashMap<>();
}
