/*
 * Callback contract through which an ad request reports either a parsed ad slot or an error code
 * with a message.
 */
package com.norvabex.sspsdk.request;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.ad.order.AdSlot2;

public interface AdRequestListener {
    void onSuccess(@NonNull AdSlot2 adSlot2);

    void onError(int code, @NonNull String msg);
}
