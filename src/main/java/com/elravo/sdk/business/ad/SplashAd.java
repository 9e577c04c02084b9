/*
 * Splash ad that shows itself in the given container through its adapter; showSplashAd does
 * nothing when the adapter is not a SplashAdapter.
 */
package com.elravo.sdk.business.ad;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elravo.api.BaseAd;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.adapter.SplashAdapter;

public class SplashAd extends BaseAd {

    public SplashAd(@NonNull BaseAdAdapter adapter) {
        super(adapter);
    }

    public void showSplashAd(ViewGroup adContainer) {
        if (mAdapter instanceof SplashAdapter) {
            ((SplashAdapter) mAdapter).show(adContainer);
        }
    }
}
