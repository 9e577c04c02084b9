/*
 * Runs one splash load. loadAd starts a timeout and asks SplashAdProvider for ads. On success, the
 * first AdOrder is bound into a SplashAd on the wrapper executor, and that SplashAd answers
 * through notifyLoaded or reportError. timedOut is a one-shot gate shared by the timeout, success
 * and error paths. Because of it, the listener receives at most one of onTimeout, onSplashAdLoad
 * or onError, always posted to the main-looper handler.
 */
package com.norvabex.sspsdk.splash;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.request.AdRequestListener;
import com.norvabex.sspsdk.request.SplashAdProvider;
import com.norvabex.sspsdk.scheduler.ThreadPools;
import com.norvabex.sspsdk.util.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashAdManager implements AdRequestListener {
    static final String LOG_TAG = "ssp_splash_manager";

    private Context context;

    private QyAdSlot slot;

    IQYNative.SplashAdListener listener;

    private Handler handler;

    private SplashAd splashAd;

    private int timeout = 0;

    /**
     * Set by whichever outcome happens first, not just by the timeout; later outcomes find it true
     * and are dropped.
     */
    private AtomicBoolean timedOut = new AtomicBoolean(false);

    /**
     * The task is not cancelled on success; it runs anyway and simply loses the compareAndSet.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            if (timedOut.compareAndSet(false, true)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeout();
                    }
                });
            }
        }
    };

    public SplashAdManager(Context context) {
        handler = new Handler(ThreadPools.getMainLooper());

        this.context = context;
    }

    /**
     * Raises short settings to the floor; e.g. getTimeOut() of 800 gives 1380 ms, while 3000 stays
     * 3000.
     */
    private void timer(QyAdSlot slot) {
        int settingTimeout = slot.getTimeOut();
        // the timeout is never shorter than 1380 ms
        if (settingTimeout < 1380) {
            settingTimeout = 1380;
        }
        timeout = settingTimeout;
        handler.postDelayed(timeoutTask, timeout);
    }

    public void loadAd(QyAdSlot slot, @NonNull IQYNative.SplashAdListener listener) {
        this.listener = listener;
        this.slot = slot;
        // The timer starts before the request, so the timeout covers the whole network round trip.
        timer(slot);
        new SplashAdProvider().requestAd(slot, 0, this);
    }

    @Override
    public void onSuccess(@NonNull AdSlot2 adSlot) {
        // listener is null only before loadAd has run, in which case the result is dropped.
        if (listener == null) {
            return;
        }
        List<AdOrder> ads = null;
        try {
            ads = adSlot.getAds();
            // A null or empty ad list is reported as error 3; an exception while reading the list
            // is reported as error 2.
            if (ads == null || ads.isEmpty()) {
                notifyError(3);
                return;
            }
            ads.size();
            final List<AdOrder> finalList = ads;
            // Binding runs off the calling thread on the wrapper executor, and only the first ad
            // in the list is used.
            ThreadPools.getWrapperExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    showAd(finalList.get(0));
                }
            });

        } catch (Exception ex) {
            Logger.log(LOG_TAG, "onSuccess: " , ex);
            notifyError(2);
        }
    }

    @Override
    public void onError(int errorCode, @NonNull String error) {
        if (listener == null) {
            return;
        }
        notifyError(errorCode);
    }

    private void showAd(AdOrder ad) {
        splashAd = new SplashAd(context, slot);
        // The callback must be set before bindCreative, because an empty creative url reports
        // failure from inside that call.
        splashAd.setCallback(new SplashLoadCallback(this));
        splashAd.bindCreative(ad);
    }

    /**
     * Reached from SplashAd.onStateChanged; a load that completes after the timeout has fired
     * finds the gate closed and is discarded.
     */
    static void notifyLoaded(SplashAdManager that, SplashAd ad) {
        if (that.listener == null) {
            return;
        }
        if (that.timedOut.compareAndSet(false,true)) {
            that.handler.post(new LoadSuccessTask(that, ad));
        }
    }

    /**
     * Static bridge that lets SplashAd reach the private notifyError.
     */
    static void reportError(SplashAdManager that, int errorCode) {
        that.notifyError(errorCode);
    }

    private void notifyError(final int errorCode) {
        if (listener == null) {
            return;
        }
        // The error reaches the listener, always with an empty message, only if no other outcome
        // came first.
        if (timedOut.compareAndSet(false, true)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onError(errorCode, "");
                    } catch (Exception ex) {
                        Logger.log(LOG_TAG, "splash callbackError: " , ex);
                    }
                }
            });
            // The prefetch runs only for the error actually delivered, not for errors dropped by
            // the gate.
            if (slot.isSupportPreRequest()) {
                // 预请求
                SplashAdProvider.prefetchSplashAd(slot, 0);
            }
        }
    }
}
