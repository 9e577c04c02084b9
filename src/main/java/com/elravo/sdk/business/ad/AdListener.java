/*
 * Callback contract through which an ad reports that it loaded, failed, was clicked, closed or
 * shown, or raised another event, each call carrying the ad concerned.
 */
package com.elravo.sdk.business.ad;

import com.elravo.api.AdError;
import com.elravo.api.BaseAd;

public interface AdListener {
    /**
     * 广告加载完成
     */
    void onAdLoaded(BaseAd ad);

    /**
     * 广告事件回调
     */
    void onAdEvent(BaseAd ad, int event, Object extra);

    /**
     * 广告错误回调
     */
    void onAdError(BaseAd ad, AdError error);

    /**
     * 广告点击回调
     */
    void onAdClicked(BaseAd ad);

    /**
     * 广告关闭回调
     */
    void onAdClosed(BaseAd ad);

    /**
     * 广告曝光回调
     */
    void onAdImpression(BaseAd ad);
}
