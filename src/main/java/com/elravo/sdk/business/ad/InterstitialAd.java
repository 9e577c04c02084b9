/*
 * Interstitial ad whose show call goes to its adapter, which must be a ShowableAdapter for the
 * cast to succeed; show is marked to run on the main thread.
 */
package com.elravo.sdk.business.ad;

import androidx.annotation.MainThread;

import com.elravo.api.BaseAd;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.adapter.ShowableAdapter;

public class InterstitialAd extends BaseAd {

    private static final String TAG = "BaseInterstitialAd";

    public InterstitialAd(BaseAdAdapter adapter) {
        super(adapter);
    }

    /**
     * 展示广告
     */
    @MainThread
    public void show() {
        ((ShowableAdapter) mAdapter).show();
    }
}
