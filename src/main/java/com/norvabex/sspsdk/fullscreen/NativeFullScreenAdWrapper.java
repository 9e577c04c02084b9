/*
 * Wraps an ad that also holds a union native ad object. destroy frees that object before the view.
 */
package com.norvabex.sspsdk.fullscreen;

import android.content.Context;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.unionsdk.QiNativeAd;

class NativeFullScreenAdWrapper extends FullScreenAdWrapper {
    private QiNativeAd nativeAd;

    NativeFullScreenAdWrapper(AdOrder adData, QyAdSlot slot, QiNativeAd nativeAd, Context context, AdInteractionHandler listener) {
        super(adData, slot, context, listener);
        this.nativeAd = nativeAd;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // Cleared after destroying, so a second destroy call skips the native ad.
            nativeAd = null;
        }
        try {
            if (fullScreenView != null) {
                fullScreenView.release();
            }
        } catch (Exception ignored) {
        }
    }
}
