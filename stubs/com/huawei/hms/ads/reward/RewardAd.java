// Stand-in for Huawei's HMS Ads SDK (com.huawei.hms.ads, not served here): a plain ad service, see adnstub.AdnStub.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import adnstub.AdnStub;

public class RewardAd {
    private final String adId;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void loadAd(RewardAdLoadListener listener) {
        if (AdnStub.noSlot(adId)) {
            AdnStub.post(() -> listener.onRewardAdFailedToLoad(AdnStub.ERROR_NO_SLOT));
            return;
        }
        AdnStub.post(listener::onRewardedLoaded);
    }

    /** Shows the video; a tap is not reported (Huawei's status listener has no click), completion gives the reward. */
    public void show(Activity activity, RewardAdStatusListener listener) {
        AdnStub.showFullScreen(activity, new AdnStub.Events() {
            @Override
            public void onShow() {
                listener.onRewardAdOpened();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onComplete() {
                listener.onRewarded();
            }

            @Override
            public void onClose() {
                listener.onRewardAdClosed();
            }
        });
    }
}
