package com.meltezo.adsdkgroup.model;

import android.view.View;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import java.util.List;

import app.request.AdInteractionListener;
import app.request.AdLoadCallback;

/**
 * An ad loaded for a request: the network's ad object (the ad entity) with the request's config. A wrapper of
 * one network loads it in its constructor and answers the callback with itself or the error; showing it passes
 * the network's show, click and close on to the {@link AdInteractionListener}.
 */
public class CAdData {
    protected final BaseAdRequestConfig config;
    protected Object adEntity;
    protected AdInteractionListener adInteractionListener;

    public CAdData(BaseAdRequestConfig config) {
        this.config = config;
    }

    public Integer getAdType() {
        return config.getAdType();
    }

    public Object getAdEntity() {
        return adEntity;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public Double getECPM() {
        return config.getAdExt() == null ? null : config.getAdExt().ecpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    /** Shows the ad: in the container, or (interstitials) over the activity it was loaded for. */
    public void showAd(ViewGroup container) {
    }

    /** Answers the callback with this ad once its entity is loaded. */
    @SuppressWarnings("unchecked")
    protected <T extends CAdData> void loaded(AdLoadCallback<T> callback, Object entity) {
        adEntity = entity;
        if (callback != null) {
            callback.onAdLoad((T) this);
        }
    }

    /** Answers the callback with the first of the ads loaded, or a failure when none came. */
    protected <T extends CAdData> void loadedFirst(AdLoadCallback<T> callback, List<?> ads) {
        if (ads == null || ads.isEmpty()) {
            failed(callback, 0, "no ad");
        } else {
            loaded(callback, ads.get(0));
        }
    }

    protected void failed(AdLoadCallback<?> callback, int code, String msg) {
        if (callback != null) {
            callback.onAdFail("AdType:" + getAdType() + " code:" + code + " msg:" + msg + "@" + config.getAdid());
        }
    }

    protected void adShown() {
        if (adInteractionListener != null) adInteractionListener.onAdShow();
    }

    protected void adClicked(View view) {
        if (adInteractionListener != null) adInteractionListener.onAdClick(view);
    }

    protected void adClosed() {
        if (adInteractionListener != null) adInteractionListener.onAdClose();
    }

    protected static void put(ViewGroup container, View view) {
        container.removeAllViews();
        container.addView(view);
    }
}
