package com.elravo.api;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.elravo.sdk.business.ad.NativeAssetsWrapper;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;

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
}
