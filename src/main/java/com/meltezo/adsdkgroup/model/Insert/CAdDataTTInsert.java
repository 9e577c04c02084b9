package com.meltezo.adsdkgroup.model.Insert;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;

import app.request.AdLoadCallback;

/** A Pangle interstitial (the full-screen kind): loads itself, shows over the activity. */
public class CAdDataTTInsert extends CAdData {
    private final Activity activity;

    public CAdDataTTInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(config);
        this.activity = activity;
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getPosId()).setAdCount(1).build();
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

    @Override
    public void showAd(ViewGroup container) {
        TTFullScreenVideoAd ad = (TTFullScreenVideoAd) adEntity;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                adShown();
            }

            @Override
            public void onAdVideoBarClick() {
                adClicked(null);
            }

            @Override
            public void onAdClose() {
                adClosed();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
                if (adInteractionListener != null) adInteractionListener.onAdSkip();
            }
        });
        ad.showFullScreenVideoAd(activity);
    }
}
