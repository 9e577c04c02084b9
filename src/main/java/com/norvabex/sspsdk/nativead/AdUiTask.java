package com.norvabex.sspsdk.nativead;

import com.norvabex.sspsdk.IQyNativeAd;

import java.util.List;

/** Hands the loaded native ads to the host. */
class AdUiTask implements Runnable {
    final BaseNativeAd loader;
    final List<IQyNativeAd> ads;

    AdUiTask(BaseNativeAd loader, List<IQyNativeAd> ads) {
        this.loader = loader;
        this.ads = ads;
    }

    @Override
    public void run() {
        loader.listener.onNativeAdLoad(ads);
    }
}
