// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import adnstub.AdnStub;

/** Loads ads for a scene: answers on the main thread, or with an error when the scene has no slot id. */
public final class KsLoadManager {
    static final KsLoadManager INSTANCE = new KsLoadManager();

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    private interface Maker<T> {
        T make(long posId);
    }

    private KsLoadManager() {
    }

    private static boolean failed(KsScene scene, ErrorSink sink) {
        if (scene.getPosId() <= 0) {
            AdnStub.post(() -> sink.onError(AdnStub.ERROR_NO_SLOT, AdnStub.MSG_NO_SLOT));
            return true;
        }
        return false;
    }

    private static <T> List<T> make(KsScene scene, Maker<T> maker) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < scene.getAdNum(); i++) ads.add(maker.make(scene.getPosId()));
        return ads;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (failed(scene, listener::onError)) return;
        List<KsRewardVideoAd> ads = make(scene, KsRewardVideoAd::new);
        AdnStub.post(() -> listener.onRewardVideoAdLoad(ads));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (failed(scene, listener::onError)) return;
        List<KsFullScreenVideoAd> ads = make(scene, KsFullScreenVideoAd::new);
        AdnStub.post(() -> listener.onFullScreenVideoAdLoad(ads));
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        if (failed(scene, listener::onError)) return;
        List<KsDrawAd> ads = make(scene, KsDrawAd::new);
        AdnStub.post(() -> listener.onDrawAdLoad(ads));
    }

    public void loadConfigFeed(KsScene scene, FeedAdListener listener) {
        if (failed(scene, listener::onError)) return;
        List<KsFeedAd> ads = make(scene, KsFeedAd::new);
        AdnStub.post(() -> listener.onFeedAdLoad(ads));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (failed(scene, listener::onError)) return;
        List<KsInterstitialAd> ads = make(scene, KsInterstitialAd::new);
        AdnStub.post(() -> listener.onInterstitialAdLoad(ads));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (failed(scene, listener::onError)) return;
        KsSplashScreenAd ad = new KsSplashScreenAd(scene.getPosId());
        AdnStub.post(() -> listener.onSplashScreenAdLoad(ad));
    }
}
