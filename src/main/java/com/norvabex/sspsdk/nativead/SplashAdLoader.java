/*
 * Loads one splash ad under a deadline. startLoad arms a timeout on the main looper and sends the
 * request, and onSuccess renders the first returned order as an InteractiveAd. The loaded flag
 * lets only the first of render success, render failure, request error or timeout reach the
 * listener. Failures other than the timeout may trigger a splash prefetch.
 */
package com.norvabex.sspsdk.nativead;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyNativeAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.request.SplashAdProvider;
import com.norvabex.sspsdk.scheduler.ThreadPools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class SplashAdLoader extends BaseNativeAd {

    private final Handler timeoutHandler = new Handler(ThreadPools.getMainLooper());
    /**
     * Claimed by whichever outcome arrives first. Later outcomes are dropped, so a render that
     * completes after the timeout is never delivered.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onError(11, "splash time out.");
        }
    };

    SplashAdLoader(Context context, QyAdSlot slot, IQYNative.QYNativeAdListener listener) {
        super(context, slot, listener);
    }

    void startLoad() {
        // the timeout is never shorter than 1380 ms
        int timeOut = Math.max(slot.getTimeOut(), 1380);
        timeoutHandler.postDelayed(timeoutTask, timeOut);

        new SplashAdProvider().requestAd(slot, 100, this);
    }

    @Override
    public void onSuccess(@NonNull AdSlot2 adSlot2) {
        List<AdOrder> splashOrders = adSlot2.getAds();
        // A null list returns without reporting, so the pending timeout later delivers error 11.
        if (splashOrders == null) {
            return;
        }

        // Only the first returned order is rendered. Any further orders are ignored.
        final InteractiveAd ad = new InteractiveAd(context, slot, splashOrders.get(0));
        ad.render(new InteractiveAd.RenderCallback() {
            @Override
            public void onRendered() {
                if (loaded.compareAndSet(false, true)) {
                    final List<IQyNativeAd> adList = new ArrayList<>();
                    adList.add(ad);

                    if (listener != null) {
                        handler.post(new AdUiTask(SplashAdLoader.this, adList));
                    }
                }
            }

            @Override
            public void onRenderFailed(String str) {
                // Render failures are reported as code 9 and pass through the same once-only gate.
                onError(9, str);
            }
        });
    }

    @Override
    public void onError(int code, @NonNull String message) {
        // The timeout task stays posted after success. When it fires, the compareAndSet fails and
        // it has no effect.
        if (loaded.compareAndSet(false, true)) {
            if (listener != null) {
                handler.post(new AdErrorTask(SplashAdLoader.this, code, message));
            }

            // A timeout (code 11) skips the prefetch, while request and render errors trigger it.
            if (code != 11 && slot.isSupportPreRequest()) {
                SplashAdProvider.prefetchSplashAd(slot, 100);
            }
        }
    }
}
