package com.meltezo.adsdkgroup.model.banner;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataTTTemplate;

import app.request.AdLoadCallback;

/** A Pangle banner: loads itself; shown, it is rendered into the container. */
public class CAdDataTTBanner extends CAdDataTTTemplate {

    public CAdDataTTBanner(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(activity, config);
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getPosId()).setAdCount(1)
                .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight()).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(slot, loadListener(callback));
    }
}
