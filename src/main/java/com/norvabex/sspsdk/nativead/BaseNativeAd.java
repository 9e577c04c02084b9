package com.norvabex.sspsdk.nativead;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.request.AdRequestListener;
import com.norvabex.sspsdk.scheduler.ThreadPools;

/**
 * A native load: hears the mixer's answer for a slot and hands the host its ads (or the error) on the main thread.
 */
abstract class BaseNativeAd implements AdRequestListener {
    final Context context;
    final QyAdSlot slot;
    final IQYNative.QYNativeAdListener listener;
    final Handler handler = new Handler(ThreadPools.getMainLooper());

    BaseNativeAd(Context context, QyAdSlot slot, IQYNative.QYNativeAdListener listener) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void onError(int code, @NonNull String message) {
        if (listener != null) {
            handler.post(new AdErrorTask(this, code, message));
        }
    }
}
