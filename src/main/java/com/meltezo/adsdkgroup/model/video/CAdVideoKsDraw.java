package com.meltezo.adsdkgroup.model.video;

import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataKsDraw;

import app.request.AdLoadCallback;

/** A Kuaishou draw video: loads as a Kuaishou draw ad, shown in the container. */
public class CAdVideoKsDraw extends CAdVideoData {
    private final CAdDataKsDraw draw;

    public CAdVideoKsDraw(BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        draw = new CAdDataKsDraw(config, new AdLoadCallback<CAdData>() {
            @Override
            public void onAdLoad(CAdData ad) {
                loaded(callback, ad.getAdEntity());
            }

            @Override
            public void onAdFail(String errMsg) {
                if (callback != null) callback.onAdFail(errMsg);
            }
        });
    }

    @Override
    public void showAd(ViewGroup container) {
        draw.setAdInteractionListener(adInteractionListener);
        draw.showAd(container);
    }
}
