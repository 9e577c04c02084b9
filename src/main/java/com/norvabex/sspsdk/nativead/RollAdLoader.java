/*
 * Receives a roll ad response and wraps each returned order in a ViewNativeAd. It then posts the
 * list to the listener through the handler, so delivery runs on that handler's thread rather than
 * the caller's.
 */
package com.norvabex.sspsdk.nativead;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyNativeAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;

import java.util.ArrayList;
import java.util.List;

final class RollAdLoader extends BaseNativeAd {

    RollAdLoader(Context context, QyAdSlot slot, IQYNative.QYNativeAdListener listener) {
        super(context, slot, listener);
    }

    @Override
    public void onSuccess(@NonNull AdSlot2 adSlot2) {
        List<AdOrder> videoOrders = adSlot2.getAds();
        // A null list ends here without any listener call. An empty list still posts an empty
        // result.
        if (videoOrders == null) {
            return;
        }
        List<IQyNativeAd> videoAdList = new ArrayList<>();
        for (AdOrder videoOrder : videoOrders) {
            videoAdList.add(new ViewNativeAd(context, slot, videoOrder));
        }
        if (listener != null) {
            handler.post(new AdUiTask(this, videoAdList));
        }
    }
}
