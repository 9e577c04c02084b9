/*
 * Reports Sigmob reward-video bidding results both to the Sigmob SDK and to the AdData analytics
 * stream. segLose sends a low-price loss notice using a WindRewardVideoAd built from the first bid
 * slot whose ad type starts with 1094. segWin sends a win notice from an ad entity that is already
 * a WindRewardVideoAd. setRealPrice copies the SDK's reported price back into the ad config.
 * Prices go to the SDK multiplied by 100, and setRealPrice divides the SDK's price by 100, so the
 * config's ecpm and the SDK's price differ by that factor.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.sig;

import com.alibaba.fastjson.JSON;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.model.cache.AdCfVo;
import com.meltezo.adsdkgroup.model.cache.bidding.BidConfigObj;
import com.meltezo.adsdkgroup.model.cache.bidding.BiddingCacheService;
import com.meltezo.adsdkgroup.model.task.AdConfig;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoSigmobReward;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.util.AdChannelUtils;
import ads.util.AdSdkManager;

import logging.AdLogger;

public class SegmbRspService {
     /**
      * The whole body runs inside try/catch, so any exception here is only logged and never
      * reaches the caller; a null adVideoData returns at once.
      */
     public static void segLose(CAdVideoData adVideoData) {
        try{
            if (adVideoData == null) return;
            // The ad type is compared as decimal text, so 1094 or 10945 both match; such an ad is
            // logged as a sigmob win and no loss is reported.
            if((""+adVideoData.getAdType()).startsWith("1094")){
                AdLogger.log("adSdk sigmob SegmbRsp sigwin "+adVideoData.getAdType());
                return;
            }

            AdConfig adconfig = AdConfigData.getInstance().getConfig();
            if (adconfig!=null){

                // The gdtBidPos list is used as is when present; only when it is null is a slot
                // list rebuilt from adCfEcpmVoMap.
                List<BidConfigObj> slist = adconfig.gdtBidPos;
                if (slist==null){
                    slist = new ArrayList<>();
                    List<AdCfVo> sig =new ArrayList<>();

                    // Null position lists are skipped, and each AdCfVo with a 1094-prefixed type
                    // becomes a BidConfigObj; intValue truncates the ecpm, so 12.9 becomes 12.
                    for (List<AdCfVo> posList:adconfig.adCfEcpmVoMap.values()){
                        if (posList==null) continue;
                        for (AdCfVo adCfVo:posList){
                            if (("" + adCfVo.getAdType()).startsWith("1094")){
                                sig.add(adCfVo);
                                BidConfigObj configObj = new BidConfigObj();
                                configObj.setPosId(adCfVo.getPosId());
                                configObj.setAdType(adCfVo.getAdType());
                                configObj.setAdId(adCfVo.getAdId());
                                configObj.setStartEcpm(adCfVo.getEcpm().intValue());
                                slist.add(configObj);
                            }
                        }
                    }

                }

                // Only the first matching slot is used: the loop breaks after building one request
                // with the trimmed posId and the user id under the option key lance. With no
                // match, windRewardVideoAd stays null and only the no-config log is written.
                WindRewardVideoAd windRewardVideoAd = null;
                for (BidConfigObj configObj:slist){
                    AdLogger.log("adSdk SegmbRsp "+configObj.getAdType());
                    if (configObj.getAdType()!=null && ("" + configObj.getAdType()).startsWith("1094")){
                        UserProperty mUser = AdSdkManager.getInstance().getUserProperty();
                        Map options = new HashMap<String, String>();
                        options.put("lance", mUser.getUserid() + "");
                        String POS_ID = configObj.getPosId().trim();//配置id;
                        String userId = mUser.getUserid() + "";
                        WindRewardAdRequest request = new WindRewardAdRequest(POS_ID, userId, options);
                        windRewardVideoAd = new WindRewardVideoAd(request);
                        break;
                    }
                }
                if (windRewardVideoAd!=null){
                    // The price comes from this ad's AdExt.ecpm; a null or non-positive value
                    // leaves 0, which is logged and still sent, so AUCTION_PRICE becomes 0. With
                    // 12.5, AUCTION_PRICE is 1250.0.
                    Double ecpm = 0D;
                    if (adVideoData.getConfig().getAdExt().ecpm!=null && adVideoData.getConfig().getAdExt().ecpm>0){
                        ecpm = adVideoData.getConfig().getAdExt().ecpm;
                    }else{
                        AdLogger.log("adSdk SegmbRsp 获胜方ecpm 获取失败 "+ecpm);
                    }
                    Map<String, Object> info = new HashMap<>();
                    info.put("AUCTION_PRICE", ecpm*100);
                    info.put("CURRENCY", "CNY");
                    info.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    // The source code is derived from this ad's type and goes to the SDK as
                    // ADN_ID.
                    String adnId= AdChannelUtils.getAdSourceCode(adVideoData.getAdType());
                    info.put("ADN_ID", adnId);
                    windRewardVideoAd.sendLossNotificationWithInfo(info);

                    // extend3 holds the unscaled price sent to the SDK, extend1 the ad's own
                    // getECPM and extend2 the source code.
                    HitProperty.hit("AdData")
                            .put("ad_action","segbid_rsp")
                            .put("ad_page","failSuc")
                            .put("ad_id",adVideoData.getConfig().getAdid())
                            .put("ad_type",adVideoData.getConfig().getAdType())
                            .put("pos_id",adVideoData.getConfig().getPosId())
                            .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                            .put("extend3",ecpm)
                            .put("extend1",adVideoData.getECPM())
                            .put("extend2",adnId)
                            .send();

                    AdLogger.log("adSdk sigmob SegmbRsp 竞价失败回传 "+ JSON.toJSONString(info));
                }else {
                    AdLogger.log("adSdk sigmob  SegmbRsp 无bid配置 ");
                }

            }
        }catch (Exception s){
            AdLogger.error("adSdk sigmo los ",s);
        }



    }


    /**
     * There is no null check or try/catch here: the ad entity must be a WindRewardVideoAd and
     * AdExt.ecpm must be non-null, or the cast or unboxing throws to the caller.
     */
    public static void segWin(CAdVideoData adVideoData){
        WindRewardVideoAd windRewardVideoAd = (WindRewardVideoAd) adVideoData.getAdEntity();
        Map<String, Object> info = new HashMap<>();
        info.put("AUCTION_PRICE", adVideoData.getConfig().getAdExt().ecpm*100);
        // The highest loss price is the maximum ecpm held by BiddingCacheService, scaled by 100
        // like the auction price.
        info.put("HIGHEST_LOSS_PRICE"
                , (BiddingCacheService.getInstance().getMaxEcpm())*100);
        info.put("CURRENCY", "CNY");
        windRewardVideoAd.sendWinNotificationWithInfo(info);
        AdLogger.log("adSdk sigmob  SegmbRsp 竞价胜利  "+ JSON.toJSONString(info));
        HitProperty.hit("AdData")
                .put("ad_action","segbid_rsp")
                .put("ad_page","sucSuc")
                .put("ad_id",adVideoData.getConfig().getAdid())
                .put("ad_type",adVideoData.getConfig().getAdType())
                .put("pos_id",adVideoData.getConfig().getPosId())
                .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                .put("extend1", adVideoData.getConfig().getAdExt().ecpm*100)
                .send();
    }




    public static void setRealPrice(CAdVideoData adVideoData){
         WindRewardVideoAd windRewardVideoAd = (WindRewardVideoAd) adVideoData.getAdEntity();
         CAdVideoSigmobReward sigmobbid = (CAdVideoSigmobReward)adVideoData;
         // The SDK's ecpm string is parsed and divided by 100, so "1234" gives 12.34; a
         // non-numeric string, or an ad that is not a CAdVideoSigmobReward, throws to the caller.
         Double maxprice = Double.parseDouble(windRewardVideoAd.getEcpm())/100;
         // The SDK price is applied only while sourceEcpm is 0: the real ecpm gets 12.34 and
         // AdExt.ecpm gets its floor, 12.0, before setDzEcpm runs.
         if (sigmobbid.sourceEcpm==0){

             sigmobbid.getConfig().setRealEcpm(Float.valueOf((maxprice.floatValue())));
             adVideoData.getConfig().getAdExt().ecpm = Math.floor(maxprice.floatValue());
             sigmobbid.setDzEcpm();
         }
        AdLogger.log("adSdk segmob bidding " + sigmobbid.getECPM());
    }
}
