package com.meltezo.adsdkgroup.model.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import app.request.AdLoadCallback;

/** A GDT banner: loads itself; shown, the banner view goes in the container. */
public class CAdDataGdtBanner extends CAdData {
    private UnifiedBannerView banner;

    public CAdDataGdtBanner(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(config);
        banner = new UnifiedBannerView(activity, config.getPosId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                failed(callback, error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                loaded(callback, banner);
            }

            @Override
            public void onADExposure() {
                adShown();
            }

            @Override
            public void onADClicked() {
                adClicked(banner);
            }

            @Override
            public void onADClosed() {
                adClosed();
            }
        });
        banner.loadAD();
    }

    @Override
    public void showAd(ViewGroup container) {
        put(container, banner);
    }
}
