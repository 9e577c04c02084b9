package com.meltezo.adsdkgroup.model;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/** A Pangle draw (full-height feed) ad. */
public class CAdDataTTDraw extends CAdDataTTFeed {

    public CAdDataTTDraw(TTDrawFeedAd ad, BaseAdRequestConfig config) {
        super(ad, config);
    }
}
