package com.meltezo.adsdkgroup.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Collections;

/** A GDT native ad (loaded by NativeAdManager): shown as the ad's view in the container. */
public class CAdDataGdtNative extends CAdData {

    public CAdDataGdtNative(NativeUnifiedADData data, BaseAdRequestConfig config) {
        super(config);
        adEntity = data;
    }

    @Override
    public void showAd(ViewGroup container) {
        NativeUnifiedADData data = (NativeUnifiedADData) adEntity;
        View view = new FrameLayout(container.getContext());
        container.removeAllViews();
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                adShown();
            }

            @Override
            public void onADClicked() {
                adClicked(view);
            }
        });
        data.bindAdToView(container, Collections.singletonList(view));
    }
}
