/*
 * Builds the request for one Sigmob bidding slot: it sets up the config, records a bid_req
 * analytics hit and returns a CAdVideoSigmobReward for that slot.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.sig;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.model.AdEntity;
import com.meltezo.adsdkgroup.model.cache.bidding.BidConfigObj;
import com.meltezo.adsdkgroup.model.video.CAdVideoSigmobReward;

import ads.util.AdSdkManager;

import app.request.AdLoadCallback;

public class SigBidReqService {
    public static CAdVideoSigmobReward sendSigReard(BidConfigObj configObj, long st, AdLoadCallback adLoadCallback, Activity mContext){
        // Ad type 1094 and bid adm "1094" are fixed here whatever configObj holds, the bid flag is
        // on, and AdExt.ecpm starts at 0, which the code above treats as having no price yet.
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage("sigbidding").build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        adExt.ecpm = 0d;
        config.setAdExt(adExt);
        config.setPosId(configObj.getPosId());
        config.setAdid(configObj.getAdId());
        config.setBidFlag(true);
        config.setAdType(1094);
        config.setBidAdm("1094");
        HitProperty.hit("AdData")
                .put("ad_action","bid_req")
                .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                .put("element_name","getSigReq")
                .put("ad_type",configObj.getAdType())
                .put("pos_id",configObj.getPosId())
                .put("ad_id",configObj.getAdId())
                .put("ad_type",1094)
                .put("minus", System.currentTimeMillis() - st)
                .send();
        return new CAdVideoSigmobReward(mContext,config,adLoadCallback);
    }
}
