package com.norvabex.sspsdk;

/**
 * The SDK's door for loading ads: the host asks for a slot and hears back through the listener.
 */
public interface IQYNative {

    /** Loads a reward video for the slot. */
    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(IQyRewardVideoAd ad);
    }
}
