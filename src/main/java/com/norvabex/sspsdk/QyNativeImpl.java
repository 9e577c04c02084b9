package com.norvabex.sspsdk;

import android.content.Context;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.card.RewardVideoAdImpl;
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
     * A reward video: the mixer's order is loaded through its union network (RewardVideoAdImpl);
     * the SDK's own TrueView reward player is not in this build, so other orders are refused.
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
                            onError(10, "ad type is not support.");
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
        AdProvider.builder().setAdSlot(slot).setAdType(AdType.FULL_SCREEN).setNeedAdnToken(true)
                .setCallback(new AdRequestListener() {
                    @Override
                    public void onSuccess(final AdSlot2 adSlot2) {
                        ThreadPools.getWrapperExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                FullScreenAdFactory.create(slot, adSlot2, hostContext, listener);
                            }
                        });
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

    /** A pre-roll: RollController plays the slot's orders in turn. */
    @Override
    public void loadRollAd(final QyAdSlot slot, final RollAdListener listener) {
        AdProvider.builder().setAdSlot(slot).setAdType(AdType.ROLL)
                .setCallback(new AdRequestListener() {
                    @Override
                    public void onSuccess(final AdSlot2 adSlot2) {
                        ThreadPools.getWrapperExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRollAdLoad(new RollController(hostContext, adSlot2, slot));
                            }
                        });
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
}
