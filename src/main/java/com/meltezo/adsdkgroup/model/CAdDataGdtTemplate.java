package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.request.AdLoadCallback;

/** A GDT template ad: loads itself; shown, its view is rendered in the container. */
public class CAdDataGdtTemplate extends CAdData {

    public CAdDataGdtTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(config);
        new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), config.getPosId(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                if (views == null || views.isEmpty()) {
                    failed(callback, 0, "no ad");
                } else {
                    loaded(callback, views.get(0));
                }
            }

            @Override
            public void onNoAD(AdError error) {
                failed(callback, error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                adShown();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                adClicked(view);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                adClosed();
            }
        }).loadAD(1);
    }

    @Override
    public void showAd(ViewGroup container) {
        NativeExpressADView view = (NativeExpressADView) adEntity;
        put(container, view);
        view.render();
    }
}
