package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import app.request.AdLoadCallback;

/** A Pangle full-screen video interstitial: loads itself; requested as a reward video, its completion is the reward. */
public class CAdDataTTFullScreenVideoInteraction extends CAdVideoTTFullVideo {

    public CAdDataTTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config, boolean reward, AdLoadCallback<CAdVideoData> callback) {
        super(config, reward);
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getPosId()).setAdCount(1).setOrientation(TTAdConstant.VERTICAL).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                failed(callback, code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                loaded(callback, ad);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }
}
