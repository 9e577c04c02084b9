/*
 * Builds a full-screen ad for the first order in a slot and hands it to the caller's listener.
 * Special order types are loaded from a third-party network through FullScreenAdRequest. Other
 * orders render their own view with FullScreenAdWrapper and the base AdInteractionHandler. Both
 * success and failure are posted to the wrapper executor, so the listener runs on that executor
 * rather than on the loader's thread.
 */
package com.norvabex.sspsdk.fullscreen;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.adn.config.AdnConfigManager;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.scheduler.ThreadPools;

public class FullScreenAdFactory {

  public static void create(@NonNull QyAdSlot slot, @NonNull AdSlot2 adSlot,
      Context context, @NonNull IQYNative.FullScreenAdListener listener) {
    // Only the first order is used; the list must not be empty.
    AdOrder adOrder = adSlot.getAds().get(0);
    if (adOrder.isSpecialOrderType()) {
      // Checked before any load starts, so a non-Activity context fails the call at once instead
      // of reaching the listener.
      if (!(context instanceof Activity)) {
        throw new IllegalArgumentException("For full-screen ads, when calling QyClient.createAdNative"
            + " to get IQYNative, the context parameter needs to use activity");
      }
      int type = AdnConfigManager.getInstance().getAdType(slot.getCodeId(), adOrder.getAdnCodeId(),
          2);
      new FullScreenAdRequest(type, adOrder, slot, context, new AdCallback<IQyFullScreenAd>() {
        @Override
        public void onResult(IQyFullScreenAd data) {
          ThreadPools.getWrapperExecutor().execute(new FullScreenLoadCallback(listener, data));
        }

        @Override
        public void onError(final int errorCode, final String errorMsg) {
          ThreadPools.getWrapperExecutor().execute(new Runnable() {
            @Override
            public void run() {
              listener.onError(errorCode, errorMsg);
            }
          });
        }
      });
    } else {
      final FullScreenAdWrapper wrapper = new FullScreenAdWrapper(adOrder, slot, context,
          new AdInteractionHandler(adOrder));
      wrapper.createView(new AdCallback<Boolean>() {
        @Override
        public void onResult(Boolean d) {
          ThreadPools.getWrapperExecutor().execute(new FullScreenLoadRunnable(listener, wrapper));
        }

        @Override
        public void onError(final int errorCode, final String errorMsg) {
          ThreadPools.getWrapperExecutor().execute(new Runnable() {
            @Override
            public void run() {
              listener.onError(errorCode, errorMsg);
            }
          });
        }
      });
    }
  }
}
