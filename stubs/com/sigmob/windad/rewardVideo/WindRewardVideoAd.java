// Stand-in for Sigmob's WindAd SDK (com.sigmob.windad, not served here): a plain ad service, see adnstub.AdnStub.
package com.sigmob.windad.rewardVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import adnstub.AdnStub;

/** A reward video ad. No bidding server stands behind it: it has no price ("0") and the bidding notifications are accepted. */
public class WindRewardVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardVideoAdListener listener;
    private String ecpm = "0";

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public WindRewardAdRequest getRequest() {
        return request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.getPlacementId();
        if (AdnStub.noSlot(id)) {
            AdnStub.post(() -> listener.onRewardAdLoadError(new WindAdError(AdnStub.ERROR_NO_SLOT, AdnStub.MSG_NO_SLOT), id));
            return;
        }
        AdnStub.post(() -> listener.onRewardAdLoadSuccess(id));
    }

    /** The bid price in cents, as a string. */
    public String getEcpm() {
        return ecpm;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void show(Activity activity) {
        String id = request.getPlacementId();
        AdnStub.showFullScreen(activity, new AdnStub.Events() {
            @Override
            public void onShow() {
                listener.onRewardAdPlayStart(id);
            }

            @Override
            public void onClick() {
                listener.onRewardAdClicked(id);
            }

            @Override
            public void onComplete() {
                listener.onRewardAdRewarded(id);
                listener.onRewardAdPlayEnd(id);
            }

            @Override
            public void onClose() {
                listener.onRewardAdClosed(id);
            }
        });
    }
}
