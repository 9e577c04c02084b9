package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.StringUtils;

import java.util.List;

import app.request.AdLoadCallback;

/** A Kuaishou template feed ad: loads itself (or wraps one loaded); shown, its view goes in the container. */
public class CAdDataKSTemplate extends CAdData {

    public CAdDataKSTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        super(config);
        KsAdSDK.getLoadManager().loadConfigFeed(scene(config), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(callback, code, msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                loadedFirst(callback, ads);
            }
        });
    }

    public CAdDataKSTemplate(KsFeedAd ad, BaseAdRequestConfig config) {
        super(config);
        adEntity = ad;
    }

    protected CAdDataKSTemplate(BaseAdRequestConfig config) {
        super(config);
    }

    /** The Kuaishou scene of the request: its position id as a number (0, no slot, when it is not one). */
    public static KsScene scene(BaseAdRequestConfig config) {
        return new KsScene.Builder(StringUtils.parseLong(config.getPosId())).adNum(Math.max(1, config.getAdCount())).build();
    }

    @Override
    public void showAd(ViewGroup container) {
        KsFeedAd ad = (KsFeedAd) adEntity;
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                adClicked(null);
            }

            @Override
            public void onAdShow() {
                adShown();
            }
        });
        put(container, ad.getFeedView(container.getContext()));
    }
}
