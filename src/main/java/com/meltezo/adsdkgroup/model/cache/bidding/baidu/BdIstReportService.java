/*
 * Reports Baidu interstitial bidding outcomes for the ad that fills the waterfall. istBdRpt is the
 * entry point. An ad whose type starts with "1101" counts as a Baidu win, and bdIstWin quotes the
 * first ad from getBdList as the second price. Any other ad goes to bdLost, which finds a Baidu
 * interstitial object through getBaiduIstObj and reports a loss at the filled ad's price.
 * getBdList merges the bidding list with the interstitial cache, and getBaiduIstObj can fall back
 * to building a new Baidu object from cache or bidding configuration.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.baidu;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.cache.IstImageAdCacheManager;
import com.meltezo.adsdkgroup.model.cache.bidding.BidConfigObj;
import com.meltezo.adsdkgroup.model.cache.bidding.insert.InsertBiddingService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import ads.util.AdSdkManager;
import ads.util.AdChannelUtils;

import logging.AdLogger;

/**
 * 百度插屏竞价结果上报
 */
public class BdIstReportService {

    /**
     * bd第一赢 上报bd的第二获胜
     */
    public static void bdIstWin(CAdData cAdVideoData1) {
        // Only an ExpressInterstitialAd entity gets the report; otherwise adEntity stays null and
        // bdIstWin sends nothing.
        ExpressInterstitialAd adEntity = null;
        if (cAdVideoData1.getAdEntity() instanceof ExpressInterstitialAd) {
            adEntity = (ExpressInterstitialAd) cAdVideoData1.getAdEntity();
        }
        try {
            List<CAdData> bdList = getBdList();
            //需要上报
            if (bdList != null && bdList.size() > 0) {
                // The second price is the first entry of getBdList, so bidding-list ads come
                // before cached ones; when both are empty nothing is reported.
                CAdData cAdData = bdList.get(0);
                // The price comes from the config's adExt ecpm and is truncated: an ecpm of 3.257
                // gives about 325.7 and then 325.
                Integer secendPrice = new Double(cAdData.getConfig().getAdExt().ecpm * 100).intValue();
                LinkedHashMap<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("ecpm", secendPrice);// ecpm 单位为分
                info.put("adn", AdChannelUtils.getAdSourcePriority(cAdData.getAdType()));
                info.put("ad_t", 4);// 广告类型
                // Here the millisecond clock is divided by 1000, giving whole seconds: 5,400 ms
                // becomes 5.
                info.put("ad_time", System.currentTimeMillis() / 1000);// 广告时间
                //bidFlag 为true 时 bid_t 为3
                if (cAdData.getConfig().getBidFlag() != null && cAdData.getConfig().getBidFlag()) {
                    info.put("bid_t", 3);
                } else {
                    // Reached when the Boolean getBidFlag is null or false.
                    info.put("bid_t", 1);
                }
                if (adEntity != null) {
                    adEntity.biddingSuccess(info, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean ifWin, String message, HashMap<String, Object> json) {
                        }

                    });
                    HitProperty.hit("AdData")
                            .put("ad_action", "bd_rpt")
                            .put("ad_page", "bawin")
                            .put("ad_id", cAdVideoData1.getConfig().getAdid())
                            .put("ad_type", cAdVideoData1.getConfig().getAdType())
                            .put("pos_id", cAdVideoData1.getConfig().getPosId())
                            .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                            .put("extend1", secendPrice)
                            .put("extend2", URLEncoder.encode(JSON.toJSONString(info), "UTF-8"))
                            .send();
                    AdLogger.info("adSdk baidu上报 ist " + JSON.toJSONString(info) + " 获胜方 " + secendPrice + " " + cAdVideoData1.getConfig().getPosId() + " " + cAdVideoData1.getConfig().getAdid());

                }
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, including the UnsupportedEncodingException
            // that URLEncoder.encode declares.
            AdLogger.error("baidu回传第二竞价信息错误", e);
        }

    }

    /**
     * 竞价失败时上报百度，胜利方为传入的广告
     */
    public static void bdLost(CAdData cad, String msg) {
        // The Baidu object is found, or built from configuration, independently of cad; cad
        // supplies only the winning price and the hit fields.
        ExpressInterstitialAd baiduObj = getBaiduIstObj();
        if (baiduObj != null) {
            Integer secendPrice = new Double(cad.getConfig().getAdExt().ecpm * 100).intValue();
            LinkedHashMap<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("ecpm", secendPrice);// ecpm 单位为分
            info.put("adn", AdChannelUtils.getAdSourcePriority(cad.getAdType()));
            info.put("ad_t", 4);// 广告类型
            info.put("ad_time", System.currentTimeMillis() * 1000);// 广告时间
            //bidFlag 为true 时 bid_t 为3
            if (cad.getConfig().getBidFlag() != null && cad.getConfig().getBidFlag()) {
                info.put("bid_t", 3);
            } else {
                info.put("bid_t", 1);
            }
            info.put("reason", "203");//补充其他理由
            baiduObj.biddingFail(info, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean ifWin, String message, HashMap<String, Object> json) {
                }

            });

            HitProperty hitProperty = HitProperty.hit("AdData")
                    .put("ad_action", "bd_rpt")
                    .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                    .put("ad_page", "flBidIst")
                    .put("ad_id", cad.getConfig().getAdid())
                    .put("ad_type", cad.getConfig().getAdType())
                    .put("pos_id", cad.getConfig().getPosId())
                    .put("extend1", secendPrice);
            // extend1 and extend4 come from different getters, the adExt ecpm and getRealEcpm,
            // each times 100.
            hitProperty.put("extend2", cad.getConfig().getAdid())
                    .put("extend3", cad.getConfig().getAdType())
                    .put("extend4", cad.getConfig().getRealEcpm() * 100)
                    .put("extend5", msg)
                    .put("extend6", JSON.toJSONString(info));
            hitProperty.send();
            AdLogger.info("adSdk baidu上报 ist  " + JSON.toJSONString(info) + " 失败 胜利方为 " + cad.getConfig().getAdExt().ecpm * 100 + " " + cad.getConfig().getPosId() + " " + cad.getConfig().getAdid());

        } else {
            AdLogger.info("adSdk baidu上报 ist 对象为空 ");
        }


    }

    /**
     * 取百度实例化对象或配置 用于回传竞价消息 只是去bd实例对象，找不到就不上报
     */
    public static ExpressInterstitialAd getBaiduIstObj() {
        // Searches the merged list with isSwipe false, so the configuration fallbacks may build a
        // new object when no Baidu ad is loaded.
        List<CAdData> bdList = getBdList();
        return getBaiduIstObj(bdList, false);
    }

    /**
     * 取竞价列表与插屏缓存中的广告
     */
    public static List<CAdData> getBdList() {
        // Reads the static bidDataList and videoCacheMap directly into a new list, so callers can
        // change the result without altering either source.
        List<CAdData> cAdDataAllBdList = new ArrayList<>();
        InsertBiddingService.getInstance();
        cAdDataAllBdList.addAll(InsertBiddingService.bidDataList);
        cAdDataAllBdList.addAll(IstImageAdCacheManager.videoCacheMap.values());
        return cAdDataAllBdList;
    }

    /**
     * 依次从传入列表、缓存配置、竞价配置中取百度插屏对象
     *
     * @param cAdDataList 先查找的广告列表
     * @return 百度插屏对象，找不到时为null
     */
    public static ExpressInterstitialAd getBaiduIstObj(List<CAdData> cAdDataList, boolean isSwipe) {
        ExpressInterstitialAd expressInterstitialAd = null;
        boolean isBd = false;
        //从缓存取百度对象，广告类型以1101开头的为百度插屏
        for (CAdData cad : cAdDataList) {
            // The int type becomes a string so the "1101" prefix can be tested: 110123 matches and
            // 2101 does not.
            String resultKey = cad.getAdType() + "";
            if (resultKey != null && resultKey.startsWith("1101")) {
                isBd = true;
                // The first matching entry wins and is returned below as it is, even when its
                // entity is null.
                expressInterstitialAd = (ExpressInterstitialAd) cad.getAdEntity();
                break;
            }
        }

        if (isBd) {
            return expressInterstitialAd;
        }

        // For swipe callers the search stops at the loaded ads, so null comes back instead of a
        // newly built object.
        if (isSwipe){
            return expressInterstitialAd;
        }

        //从缓存配置中找百度广告位

        for (Integer adType : IstImageAdCacheManager.getInstance().getCacheConfigs().keySet()) {
            String resultKey = adType + "";
            if (resultKey != null && resultKey.startsWith("1101")) {
                // Builds a new ExpressInterstitialAd for the first cache config key with the
                // prefix, in the map's iteration order, using that config's posId.
                expressInterstitialAd = new ExpressInterstitialAd(AdSdkManager.getInstance().getContext(), IstImageAdCacheManager.getInstance().getCacheConfigs().get(adType).posId);
                break;
            }
        }

        List<BidConfigObj> rewardBidPos = AdConfigData.getInstance().getConfig().istBidPos;
        //从竞价配置中取第一个百度广告位
        if (expressInterstitialAd == null) {
            for (BidConfigObj bidConfigObj : rewardBidPos) {
                String resultKey = bidConfigObj.getAdType() + "";
                if (resultKey != null && resultKey.startsWith("1101")) {
                    expressInterstitialAd = new ExpressInterstitialAd(AdSdkManager.getInstance().getContext(), bidConfigObj.getPosId());
                    break;
                }
            }

        }
        return expressInterstitialAd;
    }

    /**
     * 取填充瀑布流bd上报
     */
    public static void istBdRpt(CAdData cacheAdData) {
        try {
            // 如果头部是bd 则上报第二获胜
            // 如果头部不是百度 则找百度对象上报竞价失败 如果没有不上报
            String adAccountKey = cacheAdData.getAdType() + "";
            // A prefix match marks the filled ad as Baidu, so Baidu won and the runner-up price is
            // reported; otherwise Baidu lost to this ad.
            if (adAccountKey != null && adAccountKey.startsWith("1101")) {
                //获胜上报一个需要上报第二获胜
                bdIstWin(cacheAdData);
            } else {
                bdLost(cacheAdData, "bdlost");
            }
        } catch (Exception e) {
            // This also catches failures from bdLost, which has no try block of its own.
            AdLogger.error("adSdk 报错上报baidu ", e);
        }

    }

}
