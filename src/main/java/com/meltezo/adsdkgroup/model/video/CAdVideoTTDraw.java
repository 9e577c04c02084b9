package com.meltezo.adsdkgroup.model.video;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdDataTTDraw;

/** A Pangle draw video (loaded by AdLoaderManager): shown as a draw ad in the container. */
public class CAdVideoTTDraw extends CAdVideoData {
    private final CAdDataTTDraw draw;

    public CAdVideoTTDraw(TTDrawFeedAd ad, BaseAdRequestConfig config) {
        super(config);
        adEntity = ad;
        draw = new CAdDataTTDraw(ad, config);
    }

    @Override
    public void showAd(ViewGroup container) {
        draw.setAdInteractionListener(adInteractionListener);
        draw.showAd(container);
    }
}
