/*
 * Base for banner-style adns whose subclasses report a loaded ad by building an AdnProduct. Each
 * product is wrapped in a ViewAdapter, which becomes mAdAdapter and is also appended to
 * mAdAdapterList. notifyAdReceived stores only the placement size derived from the api type and
 * then signals onAdReceive(true). buildAdProduct also records creative id, prices and type value
 * 8, but leaves signalling to the caller. Readiness for show only checks that an adapter has been
 * set.
 */
package com.elravo.sdk.business.adn;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.ViewAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;

import org.json.JSONObject;

public abstract class BannerAdn<T> extends BaseAdn<T> implements AdnViewLifecycle {

    protected BannerAdn(@NonNull AdnInfo adInfo, @NonNull AdTask adRequest) {
        super(adInfo, adRequest);
    }

    /**
     * Width and height come from the static helpers below, so an api type outside 2 to 4 stores -1
     * for both keys.
     */
    protected void notifyAdReceived() {
        AdnProduct mAdnProduct = createBaseAdnProduct();
        mAdnProduct.put(1016, getPlacementWidth(mAdnInfo));
        mAdnProduct.put(1017, getPlacementHeight(mAdnInfo));
        mAdAdapter = new ViewAdapter(mAdnProduct, this, mAdTask);
        mAdAdapterList.add(mAdAdapter);
        onAdReceive(true);
    }

    @NonNull
    protected AdnProduct buildAdProduct(String creativeId, double cpm, double ecpm, int width, int height, JSONObject extra) {
        return buildAdProductWithExtras(creativeId, cpm, ecpm, width, height, extra, null);
    }

    @NonNull
    protected AdnProduct buildAdProductWithExtras(String creativeId, double cpm, double ecpm, int width, int height, JSONObject extra, @Nullable JSONObject extraData) {
        AdnProduct mAdnProduct = createBaseAdnProduct();
        mAdnProduct.put(1049, creativeId);
        mAdnProduct.put(105, cpm);
        mAdnProduct.put(1060, ecpm);
        // Key 1010 gets 8 here, against 10 in FullScreenAdn and 11 in InterstitialAdn.
        mAdnProduct.put(1010, 8);
        mAdnProduct.put(1016, width);
        mAdnProduct.put(1017, height);
        // extra is stored as its JSON string, while extraData is stored as the object itself, each
        // only when non-null.
        if (extra != null) {
            mAdnProduct.put(1021, extra.toString());
        }
        if (extraData != null) {
            mAdnProduct.put(1103, extraData);
        }
        // Every call appends another adapter to the list and points mAdAdapter at the newest one.
        mAdAdapter = new ViewAdapter(mAdnProduct, this, mAdTask);
        mAdAdapterList.add(mAdAdapter);
        return mAdnProduct;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    protected void fetchAd(AdnLoader.AdLoadRequest<T> adLoadRequest) {
    }

    @Override
    public boolean isReadyForShowImpl() {
        return mAdAdapter != null;
    }

    @Nullable
    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void onImpression() {

    }

    /**
     * Api type 2 gives 300, types 3 and 4 give 320, and anything else gives -1. For example, type
     * 3 together with getPlacementHeight yields a 320 by 50 placement.
     */
    public static int getPlacementWidth(@NonNull AdnInfo adnInfo) {
        int width = -1;
        if (adnInfo.getApiType() == 2) {
            width = 300;
        } else if (adnInfo.getApiType() == 3) {
            width = 320;
        } else if (adnInfo.getApiType() == 4) {
            width = 320;
        }
        return width;
    }

    /**
     * Api type 2 gives 250, 3 gives 50, 4 gives 100, and any other type gives -1.
     */
    public static int getPlacementHeight(@NonNull AdnInfo adnInfo) {
        int height = -1;
        if (adnInfo.getApiType() == 2) {
            height = 250;
        } else if (adnInfo.getApiType() == 3) {
            height = 50;
        } else if (adnInfo.getApiType() == 4) {
            height = 100;
        }
        return height;
    }
}
