/*
 * Base for interstitial adns whose subclasses supply show and destroy, and record a loaded ad
 * through buildAdProduct. Each build stores creative id, cpm, ecpm and type value 11 in an
 * AdnProduct. It then wraps the product in a ShowableAdapter, which becomes mAdAdapter and is
 * appended to mAdAdapterList.
 */
package com.elravo.sdk.business.adn;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.ShowableAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;

import org.json.JSONObject;

public abstract class InterstitialAdn<T> extends BaseAdn<T> {

    protected InterstitialAdn(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    public abstract void show();

    public abstract void destroy();

    protected AdnProduct buildAdProduct(String creativeId, double cpm, double ecpm, @Nullable JSONObject extra) {
        // Delegates with extraData set to null.
        return buildAdProductWithExtras(creativeId, cpm, ecpm, extra, null);
    }

    protected AdnProduct buildAdProductWithExtras(String creativeId, double cpm, double ecpm, @Nullable JSONObject extra, @Nullable JSONObject extraData) {
        AdnProduct mAdnProduct = createBaseAdnProduct();
        mAdnProduct.put(1049, creativeId);
        mAdnProduct.put(105, cpm);
        mAdnProduct.put(1060, ecpm);
        mAdnProduct.put(1010, 11);
        // extra is stored as a string and extraData as the object, each only when non-null.
        if (extra != null) {
            mAdnProduct.put(1021, extra.toString());
        }
        if (extraData != null) {
            mAdnProduct.put(1103, extraData);
        }
        // Each call replaces mAdAdapter while the list keeps every adapter built.
        mAdAdapter = new ShowableAdapter(mAdnProduct, this, mAdTask);
        mAdAdapterList.add(mAdAdapter);
        return mAdnProduct;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    protected void fetchAd(AdnLoader.AdLoadRequest<T> adLoadRequest) {

    }
}
