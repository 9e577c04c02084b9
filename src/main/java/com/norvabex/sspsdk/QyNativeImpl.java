package com.norvabex.sspsdk;

import android.content.Context;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.card.RewardVideoAdImpl;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.e.install.SdkStarter;
import com.norvabex.sspsdk.request.AdProvider;
import com.norvabex.sspsdk.request.AdRequestListener;
import com.norvabex.sspsdk.scheduler.ThreadPools;

/**
 * The SDK's own {@link IQYNative}: made with the host's context (which starts the SDK), it asks
 * the mixer for the slot and hands the loaded ad to the host's listener on the main thread.
 */
public class QyNativeImpl implements IQYNative {
    private final Context context;

    public QyNativeImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SdkStarter.start(this.context);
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
}
