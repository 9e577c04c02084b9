/*
 * View-based adapter over an AdnViewLifecycle. getView returns its container view,
 * getSecondaryView returns its ad view, and destroy forwards directly. The ad type is fixed at 2.
 */
package com.elravo.sdk.business.adn.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.AdnViewLifecycle;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.constant.AdConstants;

public class ViewAdapter extends BaseAdAdapter {

    protected AdnViewLifecycle adnView;


    public ViewAdapter(AdnProduct adData, AdnViewLifecycle adnView, @NonNull AdTask adTask) {
        super(adData, adTask);
        this.adnView = adnView;
    }

    @Override
    public void destroy() {
        adnView.destroy();
    }

    public View getView() {
        return adnView.getContainerView();
    }

    public View getSecondaryView() {
        return adnView.getAdView();
    }

    @Override
    @AdConstants.AdTypeAnnotation
    public final int getAdType() {
        return 2;
    }
}
