package com.meltezo.adsdkgroup.hit;

/** The ad SDK's request statistics: one "AdData" hit per ad request. */
public class SdkHit {

    public static void hit(String action, String posId, String adId, String adPage, int adPosition, boolean fromCache, boolean defaultAd, boolean goldPosition, int adType) {
        HitProperty.hit("AdData").put("ad_action", action).put("pos_id", posId).put("ad_id", adId)
                .put("ad_page", adPage).put("ad_position", adPosition).put("is_cache", fromCache)
                .put("is_default", defaultAd).put("is_gold", goldPosition).put("ad_type", adType).send();
    }

    public static void hitReq(String action, String posId, String adId, String adPage, int adType) {
        HitProperty.hit("AdData").put("ad_action", action).put("pos_id", posId).put("ad_id", adId)
                .put("ad_page", adPage).put("ad_type", adType).send();
    }
}
