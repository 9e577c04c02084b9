// Stand-in for Baidu's Mobads SDK (com.baidu.mobads.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adnstub.AdnStub;

public class RewardVideoAd extends BiddingAd {
    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onAdShow();

        void onAdClick();

        void onRewardVerify(boolean verify);

        void playCompletion();

        void onAdClose(float playScale);
    }

    private final Context context;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        if (AdnStub.noSlot(adPlaceId)) {
            AdnStub.post(() -> listener.onAdFailed(AdnStub.MSG_NO_SLOT));
            return;
        }
        AdnStub.post(listener::onAdLoaded);
    }

    public void show() {
        final boolean[] completed = {false};
        AdnStub.showFullScreen((Activity) context, new AdnStub.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onComplete() {
                completed[0] = true;
                listener.onRewardVerify(true);
                listener.playCompletion();
            }

            @Override
            public void onClose() {
                listener.onAdClose(completed[0] ? 1f : 0f);
            }
        });
    }
}
