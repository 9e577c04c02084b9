/*
 * Entry point that routes a native ad request by the slot's ad type. Banner and roll types each
 * build a loader that doubles as the request callback and send an AdProvider request with index
 * 100. Splash goes through SplashAdLoader, which adds its own timeout. Every other type fails
 * immediately.
 */
package com.norvabex.sspsdk.nativead;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.request.AdProvider;
import com.norvabex.sspsdk.constant.AdType;

/** Dispatches native ad loading by ad type. */
public final class NativeAdLoader2 {

    public static void load(@NonNull Context context, @NonNull QyAdSlot slot,
                            @NonNull IQYNative.QYNativeAdListener listener) {
        // Type 2 is banner, 3 is splash and 1 is roll. For example, type 4 reaches default, and
        // the listener gets error 10 synchronously, before load returns.
        switch (slot.getAdType()) {
            case 2: {
                // banner
                BaseNativeAd bannerLoader = new AdItem(context, slot, listener);
                // The loader is passed as the callback, so the response arrives in its onSuccess
                // or onError.
                AdProvider.builder().setAdSlot(bannerLoader.slot)
                        .setAdIndex(100).setAdType(AdType.BANNER)
                        .setCallback(bannerLoader).build().request();
                break;
            }
            case 3:
                // splash
                new SplashAdLoader(context, slot, listener).startLoad();
                break;
            case 1: {
                // roll
                BaseNativeAd rollLoader = new RollAdLoader(context, slot, listener);
                AdProvider.builder().setAdSlot(rollLoader.slot)
                        .setAdIndex(100).setAdType(AdType.ROLL)
                        .setCallback(rollLoader).build().request();
                break;
            }
            default:
                listener.onError(10, "ad type is not support.");
        }
    }
}
