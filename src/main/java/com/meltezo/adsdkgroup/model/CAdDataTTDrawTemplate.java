package com.meltezo.adsdkgroup.model;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/** A Pangle draw template ad. */
public class CAdDataTTDrawTemplate extends CAdDataTTTemplate {

    public CAdDataTTDrawTemplate(Activity activity, TTNativeExpressAd ad, BaseAdRequestConfig config) {
        super(activity, ad, config);
    }
}
