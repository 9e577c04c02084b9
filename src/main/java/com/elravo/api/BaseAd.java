package com.elravo.api;

import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.elravo.sdk.business.ad.NativeAssetsWrapper;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdEngine;

/**
 * An ad handed to the app: wraps the adapter of the ADN ad it shows.
 */
public class BaseAd {

    @NonNull
    protected BaseAdAdapter mAdapter;
    @NonNull
    protected NativeAssetsWrapper mSdkAssets;

    public BaseAd(@NonNull BaseAdAdapter adapter) {
        mAdapter = adapter;
        mSdkAssets = new NativeAssetsWrapper(adapter.getAdData());
    }

    @CallSuper
    public void destroy() {
        mAdapter.destroy();
    }

    /** The developer's view of the ad (after a long press on it): its ADN, placement and price. */
    protected void showNoahDevView() {
        Toast.makeText(AdEngine.getApplicationContext(), "adn " + mAdapter.getAdnInfo().getAdnId() + " "
                + mAdapter.getAdnInfo().getPlacementId() + " price " + mAdapter.getAdData().getPrice(), Toast.LENGTH_LONG).show();
    }

    /** A press on the ad that outlasted the timeout goes to the task's log. */
    protected void reportException() {
        mAdapter.getAdTask().recordEvent("view_press_timeout", mAdapter.getAdnInfo().getAdnId());
    }
}
