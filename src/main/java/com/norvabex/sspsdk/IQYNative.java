package com.norvabex.sspsdk;

/**
 * The SDK's door for loading ads: the host asks for a slot and hears back through the listener.
 */
public interface IQYNative {

    /** Loads a splash ad for the slot. */
    void loadSplashAd(QyAdSlot slot, SplashAdListener listener);

    /** Loads a reward video for the slot. */
    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    /** Loads a full-screen ad for the slot; a union network's order needs an activity as the context. */
    void loadFullScreenAd(QyAdSlot slot, FullScreenAdListener listener);

    /** Loads native ads for the slot: its ad type says banner (2), splash (3) or roll (1). */
    void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener);

    /** Loads a pre-roll: the slot's video ads played one after another in one view. */
    void loadRollAd(QyAdSlot slot, RollAdListener listener);

    /** Loads a banner ad for the slot: an image banner or a banner video. */
    void loadBannerAd(QyAdSlot slot, BannerAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(IQySplash ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(IQyRewardVideoAd ad);
    }

    interface FullScreenAdListener {
        void onError(int code, String message);

        void onFullScreenAdLoad(IQyFullScreenAd ad);
    }

    interface QYNativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(java.util.List<IQyNativeAd> ads);
    }

    interface RollAdListener {
        void onError(int code, String message);

        void onRollAdLoad(IQyRoll ad);
    }

    interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(IQyBanner ad);
    }
}
