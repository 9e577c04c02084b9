package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdDataTTDrawTemplate;

/** A Pangle draw template video (loaded by AdLoaderManager): rendered into the container. */
public class CAdVideoTTDrawTemplate extends CAdVideoData {
    private final CAdDataTTDrawTemplate template;

    public CAdVideoTTDrawTemplate(Activity activity, TTNativeExpressAd ad, BaseAdRequestConfig config) {
        super(config);
        adEntity = ad;
        template = new CAdDataTTDrawTemplate(activity, ad, config);
    }

    @Override
    public void showAd(ViewGroup container) {
        template.setAdInteractionListener(adInteractionListener);
        template.showAd(container);
    }
}
