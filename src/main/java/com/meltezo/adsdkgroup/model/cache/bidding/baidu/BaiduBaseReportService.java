/*
 * Reports Baidu rewarded-video bidding outcomes back to the Baidu SDK and to the AdData analytics
 * hit. bdWin tells a winning Baidu ad that it won, quoting the highest-ECPM cached ad as the
 * second price. bdLost tells a Baidu ad that it lost, quoting the winner's price. Both build the
 * same info map (price in fen, network priority, ad type 4, time and bid type), then log it.
 */
package com.meltezo.adsdkgroup.model.cache.bidding.baidu;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.model.cache.AdCacheManager;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import ads.util.AdSdkManager;
import ads.util.AdChannelUtils;

import logging.AdLogger;

/**
 * 百度bidding上报基础类
 */
public class BaiduBaseReportService {

    /**
     * bd第一赢 上报bd的第二获胜
     */
    public static void bdWin(CAdVideoData cAdVideoData1) {
        // This stays null unless the entity is a Baidu RewardVideoAd, and a null entity later
        // skips both the Baidu report and the hit.
        RewardVideoAd adEntity = null;
        if (cAdVideoData1.getAdEntity() instanceof RewardVideoAd) {
            adEntity = (RewardVideoAd) cAdVideoData1.getAdEntity();
        }
        try {
            //需要上报
            CAdVideoData cAdVideoData = AdCacheManager.getInstance().getMaxEcpmAd();
            // The highest-ECPM ad in AdCacheManager supplies the second price; when getMaxEcpmAd
            // returns null, nothing is reported.
            if (cAdVideoData != null) {
                LinkedHashMap<String, Object> info = new LinkedHashMap<String, Object>();
                // ECPM times 100, truncated toward zero by intValue: an ECPM of 12.345 gives about
                // 1234.5 and then 1234.
                Integer secendPrice = new Double(cAdVideoData.getECPM() * 100).intValue();
                info.put("ecpm", secendPrice);// ecpm 单位为分
                info.put("adn", AdChannelUtils.getAdSourcePriority(cAdVideoData.getAdType()));
                info.put("ad_t", 4);// 广告类型
                info.put("ad_time", System.currentTimeMillis() * 1000);// 广告时间
                //biddingFlag 为1 时 bid_t 为3
                if (cAdVideoData.getBiddingFlag() != null && cAdVideoData.getBiddingFlag() == 1) {
                    info.put("bid_t", 3);
                } else {
                    // Also taken when getBiddingFlag returns null, since the null check fails
                    // first.
                    info.put("bid_t", 1);
                }
                if (adEntity != null) {
                    adEntity.biddingSuccess(info, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean ifWin, String message, HashMap<String, Object> json) {
                            AdLogger.info("adSdk onBiddingResult-win: " + ifWin + " msg信息：" + message);

                        }
                    });
                    // extend1 carries the winner's own configured ecpm times 100, while extend3 to
                    // extend5 describe the runner-up; extend2 is the info map as URL-encoded UTF-8
                    // JSON.
                    HitProperty.hit("AdData")
                            .put("ad_action", "bd_vd_rpt")
                            .put("ad_page", "bdVdWin")
                            .put("ad_id", cAdVideoData1.getConfig().getAdid())
                            .put("ad_type", cAdVideoData1.getConfig().getAdType())
                            .put("pos_id", cAdVideoData1.getConfig().getPosId())
                            .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                            .put("extend1", cAdVideoData1.getConfig().getAdExt().ecpm * 100)
                            .put("extend2", URLEncoder.encode(JSON.toJSONString(info), "UTF-8"))
                            .put("extend3", cAdVideoData.getConfig().getPosId())
                            .put("extend4", secendPrice)
                            .put("extend5", cAdVideoData.getConfig().getAdType())
                            .send();
                    AdLogger.info("adSdk baidu上报 video " + JSON.toJSONString(info) + " 失败 胜利方为 " + secendPrice + " " + cAdVideoData1.getConfig().getPosId() + " " + cAdVideoData1.getConfig().getAdid());
                }
            }
        } catch (Exception e) {
            // Any exception in the lookup, the encoding or the reporting is logged here and not
            // rethrown, so callers never see a failure from bdWin.
            AdLogger.error("baidu回传第二竞价信息错误", e);
        }
    }

    /**
     * 竞价失败时上报百度，胜利方为传入的广告
     */
    public static void bdLost(RewardVideoAd baiduObj, CAdVideoData cAdVideoData, String msg) {
        // Unlike bdWin, nothing here sits inside a try block, so a null cAdVideoData, config or
        // user property throws to the caller.
        Integer secendPrice = new Double(cAdVideoData.getECPM() * 100).intValue();
        LinkedHashMap<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("ecpm", secendPrice);// ecpm 单位为分
        info.put("adn", AdChannelUtils.getAdSourcePriority(cAdVideoData.getAdType()));
        info.put("ad_t", 4);// 广告类型
        info.put("ad_time", System.currentTimeMillis() * 1000);// 广告时间
        //biddingFlag 为1 时 bid_t 为3
        if (cAdVideoData.getBiddingFlag() != null && cAdVideoData.getBiddingFlag() == 1) {
            info.put("bid_t", 3);
        } else {
            info.put("bid_t", 1);
        }
        info.put("reason", "203");//补充其他理由
        // A null baiduObj only skips the Baidu callback; the hit and the log below are still sent.
        if (baiduObj != null) {
            baiduObj.biddingFail(info, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean ifWin, String message, HashMap<String, Object> json) {
                    AdLogger.info("adSdk onBiddingResult-win: " + ifWin + " msg信息：" + message);
                }
            });
        }
        // extend2 to extend4 describe the winning ad passed in, extend5 holds the caller's msg,
        // and extend6 holds the info map as plain JSON, not URL-encoded as in bdWin.
        HitProperty.hit("AdData")
                .put("ad_action", "bd_vd_rpt")
                .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                .put("ad_page", "failBid")
                .put("extend2", cAdVideoData.getConfig().getAdid())
                .put("extend3", cAdVideoData.getConfig().getAdType())
                .put("extend4", secendPrice)
                .put("extend5", msg)
                .put("extend6", JSON.toJSONString(info))
                .send();
        AdLogger.info("adSdk baidu上报 video " + JSON.toJSONString(info) + " 失败 胜利方为 " + secendPrice + " " + cAdVideoData.getConfig().getPosId() + " " + cAdVideoData.getConfig().getAdid());
    }


}
