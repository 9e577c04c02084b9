/*
 * Adapter over an InterstitialAdn whose show must run on the main thread. Destroy forwards
 * directly, and the ad type is fixed at 3. isVideo2 keeps the base behaviour, so the product's own
 * video flag decides it.
 */
package com.elravo.sdk.business.adn.adapter;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.InterstitialAdn;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.constant.AdConstants;

public class ShowableAdapter extends BaseAdAdapter {

    @NonNull
    protected InterstitialAdn adnShowable;

    public ShowableAdapter(@NonNull AdnProduct adData, @NonNull InterstitialAdn adnShowable, @NonNull AdTask adTask) {
        super(adData, adTask);
        this.adnShowable = adnShowable;
    }

    @Override
    public void destroy() {
        adnShowable.destroy();
    }

    @MainThread
    public void show() {
        adnShowable.show();
    }

    @Override
    @AdConstants.AdTypeAnnotation
    public final int getAdType() {
        return 3;
    }
}
