package com.meltezo.adsdkgroup.model;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import java.util.List;

import app.request.AdLoadCallback;

/** A Kuaishou draw ad: loads itself; shown, its view goes in the container. */
public class CAdDataKsDraw extends CAdDataKSTemplate {

    public CAdDataKsDraw(BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(config);
        KsAdSDK.getLoadManager().loadDrawAd(scene(config), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(callback, code, msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> ads) {
                loadedFirst(callback, ads);
            }
        });
    }
}
