/*
 * Adapts a full-screen ad network object: show and destroy forward straight to the FullScreenAdn,
 * and the ad type is fixed at 6.
 */
package com.elravo.sdk.business.adn.adapter;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.FullScreenAdn;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.constant.AdConstants;

public class InterstitialAdapter extends BaseAdAdapter {

    @NonNull
    protected FullScreenAdn adnInterstitial;

    public InterstitialAdapter(@NonNull AdnProduct adData, @NonNull FullScreenAdn adnInterstitial, @NonNull AdTask adTask) {
        super(adData, adTask);
        this.adnInterstitial = adnInterstitial;
    }

    @Override
    public void destroy() {
        adnInterstitial.destroy();
    }

    public void show() {
        adnInterstitial.show();
    }

    @Override
    @AdConstants.AdTypeAnnotation
    public final int getAdType() {
        return 6;
    }

    /**
     * Always true, so the product's own video flag is ignored for this format.
     */
    @Override
    public boolean isVideo2() {
        return true;
    }
}
