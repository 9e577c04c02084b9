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

/** The banner load: each order of the slot becomes a native ad (its image, or its video rendered on demand). */
final class AdItem extends BaseNativeAd {

    AdItem(Context context, QyAdSlot slot, IQYNative.QYNativeAdListener listener) {
        super(context, slot, listener);
    }

    @Override
    public void onSuccess(@NonNull AdSlot2 adSlot2) {
        List<IQyNativeAd> ads = new ArrayList<>();
        for (AdOrder order : adSlot2.getAds()) {
            ads.add(new ViewNativeAd(context, slot, order));
        }
        if (listener != null) {
            handler.post(new AdUiTask(this, ads));
        }
    }
}
