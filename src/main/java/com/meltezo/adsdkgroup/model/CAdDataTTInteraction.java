package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import app.request.AdLoadCallback;

/** A Pangle interaction (template interstitial) ad: loads itself, shows over the activity. */
public class CAdDataTTInteraction extends CAdDataTTTemplate {

    public CAdDataTTInteraction(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(activity, config);
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getPosId()).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadInteractionExpressAd(slot, loadListener(callback));
    }

    @Override
    public void showAd(ViewGroup container) {
        TTNativeExpressAd ad = (TTNativeExpressAd) adEntity;
        ad.setExpressInteractionListener(expressListener(null));
        ad.showInteractionExpressAd(activity);
    }
}
