// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served here): a plain ad service, see adnstub.AdnStub.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import adnstub.AdnStub;

public class TTRewardVideoAd extends TTClientBidding {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    /** The app's answer whether the user may watch another video. */
    public interface RewardAdPlayAgainController {
        interface Callback {
            void onConditionReturn(Bundle condition);
        }

        void getPlayAgainCondition(int nextPlayAgainCount, Callback callback);
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        super(slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the video; on completion it reports the reward, then the video complete. */
    public void showRewardVideoAd(Activity activity) {
        AdnStub.showFullScreen(activity, new AdnStub.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdVideoBarClick();
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onRewardVerify(true, 1, null, 0, null);
                    listener.onRewardArrived(true, 0, new Bundle());
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onAdClose();
            }
        });
    }
}
