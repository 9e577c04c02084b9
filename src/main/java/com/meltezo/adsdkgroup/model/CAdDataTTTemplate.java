package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import java.util.List;

import app.request.AdLoadCallback;

/** A Pangle template (express) ad: rendered by the network, its view goes in the container. */
public class CAdDataTTTemplate extends CAdData {
    protected final Activity activity;

    public CAdDataTTTemplate(Activity activity, TTNativeExpressAd ad, BaseAdRequestConfig config) {
        super(config);
        this.activity = activity;
        adEntity = ad;
    }

    protected CAdDataTTTemplate(Activity activity, BaseAdRequestConfig config) {
        super(config);
        this.activity = activity;
    }

    /** For the subclasses that load their ad: answers the callback with the first ad loaded. */
    protected TTAdNative.NativeExpressAdListener loadListener(AdLoadCallback<CAdData> callback) {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                failed(callback, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                loadedFirst(callback, ads);
            }
        };
    }

    /** The listener that passes the express ad's events on; a rendered view goes in the container, if any. */
    protected TTNativeExpressAd.ExpressAdInteractionListener expressListener(ViewGroup container) {
        return new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                adClicked(view);
            }

            @Override
            public void onAdShow(View view, int type) {
                adShown();
            }

            @Override
            public void onAdDismiss() {
                adClosed();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (adInteractionListener != null) adInteractionListener.onRenderFail();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (container != null) put(container, view);
            }
        };
    }

    @Override
    public void showAd(ViewGroup container) {
        TTNativeExpressAd ad = (TTNativeExpressAd) adEntity;
        ad.setExpressInteractionListener(expressListener(container));
        ad.render();
    }
}
