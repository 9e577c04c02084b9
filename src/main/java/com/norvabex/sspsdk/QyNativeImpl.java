package com.norvabex.sspsdk;

import android.content.Context;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.banner.BannerAd;
import com.norvabex.sspsdk.card.RewardVideoAdImpl;
import com.norvabex.sspsdk.card.TrueViewRewardAd;
import com.norvabex.sspsdk.click.RollController;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.e.install.SdkStarter;
import com.norvabex.sspsdk.fullscreen.FullScreenAdFactory;
import com.norvabex.sspsdk.nativead.NativeAdLoader2;
import com.norvabex.sspsdk.request.AdProvider;
import com.norvabex.sspsdk.request.AdRequestListener;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.splash.SplashAdManager;

/**
 * The SDK's own {@link IQYNative}: made with the host's context (which starts the SDK), it asks
 * the mixer for the slot and hands the loaded ad to the host's listener on the main thread.
 */
public class QyNativeImpl implements IQYNative {
    private final Context context;
    /** The host's own context: a union network's full-screen ad shows over it, so it must be an activity. */
    private final Context hostContext;

    public QyNativeImpl(Context context) {
        this.hostContext = context;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SdkStarter.start(this.context);
    }

    /** A splash ad: SplashAdManager requests it, builds its view and times it. */
    @Override
    public void loadSplashAd(QyAdSlot slot, SplashAdListener listener) {
        new SplashAdManager(context).loadAd(slot, listener);
    }

    /**
     * A reward video: a union network's order is loaded through that network (RewardVideoAdImpl);
     * the SDK's own orders play in its TrueView reward player (TrueViewRewardAd).
     */
    @Override
    public void loadRewardVideoAd(final QyAdSlot slot, final RewardVideoAdListener listener) {
        AdProvider.builder().setAdSlot(slot).setAdType(AdType.REWARD).setNeedAdnToken(true)
                .setCallback(new AdRequestListener() {
                    @Override
                    public void onSuccess(AdSlot2 adSlot2) {
                        final AdOrder order = adSlot2.getAds().get(0);
                        if (order.isSpecialOrderType()) {
                            new RewardVideoAdImpl(context, slot, order, listener);
                        } else {
                            final IQyRewardVideoAd ad = new TrueViewRewardAd(slot, slot.getVideoAdOrientation(), order);
                            ThreadPools.getWrapperExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRewardVideoAdLoad(ad);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(final int code, final String msg) {
                        ThreadPools.getWrapperExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(code, msg);
                            }
                        });
                    }
                }).build().request();
    }

    /** Native ads: NativeAdLoader2 loads them by the slot's ad type. */
    @Override
    public void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener) {
        NativeAdLoader2.load(context, slot, listener);
    }

    /** A full-screen ad: FullScreenAdFactory makes it of the mixer's order (its own view, or a union network's ad). */
    @Override
    public void loadFullScreenAd(final QyAdSlot slot, final FullScreenAdListener listener) {
        requestOnMain(slot, AdType.FULL_SCREEN, true, new OrderCallback() {
            @Override
            public void onLoaded(AdSlot2 adSlot2) {
                FullScreenAdFactory.create(slot, adSlot2, hostContext, listener);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /** A pre-roll: RollController plays the slot's orders in turn. */
    @Override
    public void loadRollAd(final QyAdSlot slot, final RollAdListener listener) {
        requestOnMain(slot, AdType.ROLL, false, new OrderCallback() {
            @Override
            public void onLoaded(AdSlot2 adSlot2) {
                listener.onRollAdLoad(new RollController(hostContext, adSlot2, slot));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /** A banner: BannerAd shows the mixer's order (an image banner, or a banner video). */
    @Override
    public void loadBannerAd(final QyAdSlot slot, final BannerAdListener listener) {
        requestOnMain(slot, AdType.BANNER, false, new OrderCallback() {
            @Override
            public void onLoaded(AdSlot2 adSlot2) {
                listener.onBannerAdLoad(new BannerAd(hostContext, slot, adSlot2.getAds().get(0)));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /** What a load does with the mixer's answer, on the main thread (its views are made there). */
    private interface OrderCallback {
        void onLoaded(AdSlot2 adSlot2);

        void onError(int code, String message);
    }

    private void requestOnMain(QyAdSlot slot, AdType type, boolean needAdnToken, final OrderCallback callback) {
        AdProvider.builder().setAdSlot(slot).setAdType(type).setNeedAdnToken(needAdnToken)
                .setCallback(new AdRequestListener() {
                    @Override
                    public void onSuccess(final AdSlot2 adSlot2) {
                        ThreadPools.getWrapperExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(adSlot2);
                            }
                        });
                    }

                    @Override
                    public void onError(final int code, final String msg) {
                        ThreadPools.getWrapperExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(code, msg);
                            }
                        });
                    }
                }).build().request();
    }
}
