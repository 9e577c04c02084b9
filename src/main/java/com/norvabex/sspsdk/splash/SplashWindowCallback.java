/*
 * Listens to the splash view's visibility tracker and drives SplashAd's shared state and
 * countdown. Gaining focus or the first exposure moves state 0 to 1 and starts ticks. Losing focus
 * moves 1 back to 0 and stops them, and hiding stops the timer and clears the view. State -1, set
 * after a skip or click, is left alone by all of these. Exposure also records the impression with
 * view geometry, stores the order item id, notifies onAdShow and may prefetch the next splash.
 */
package com.norvabex.sspsdk.splash;

import com.norvabex.sspsdk.click.ExposureConfig;
import com.norvabex.sspsdk.click.VisibilityView;
import com.norvabex.sspsdk.request.SplashAdProvider;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.HashMap;

class SplashWindowCallback implements VisibilityView.VisibilityListener {
    final SplashAd owner;

    SplashWindowCallback(SplashAd owner) {
        this.owner = owner;
    }

    @Override
    public void onHidden() {
        owner.timerHandler.removeCallbacksAndMessages(null);
        // Removing all child views also drops the VisibilityView that onStateChanged added.
        owner. splashView.removeAllViews();
    }

    @Override
    public void onWindowFocusChanged(boolean isHasWindowFocus) {

        if (isHasWindowFocus) {
            owner.state.get();
            if (owner. state.get() == 0) {
                owner.state.set(1);
                owner.state.get();
                // An immediate tick counts one second down at once if the ad is already visible;
                // after that, ticks follow every 1000 ms.
                owner. timerHandler.sendEmptyMessage(1);
            }
        } else {
            owner.state.get();
            if (owner. state.get() == 1) {
                owner.state.set(0);
                owner.state.get();
                owner. timerHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onExposure(ExposureConfig config) {
        // visible must be true before the first tick is sent, or that tick would reschedule
        // without counting down.
        owner.visible. set(true);
        // If focus already started the countdown, state is 1 and no second tick chain is sent.
        if (owner. state.get() == 0) {
            owner. state.set(1);
            owner. timerHandler.sendEmptyMessage(1);
        }
        HashMap<ExtraKey, Object> extraMap = new HashMap<>(1);
        extraMap.put(ExtraKey.KEY_VIEW_COORDINATE, config.getLabel());
        extraMap.put(ExtraKey.KEY_AD_VIEW_RECT, config.getSize());
        extraMap.put(ExtraKey.KEY_TOKEN_VIEW_COORDINATE, ViewUtils.getViewCoordinate(owner. splashView));
        // Milliseconds elapsed since the config's last shown time.
        extraMap.put(ExtraKey.KEY_IMPRESSION_INTERVAL_TIME, (System.currentTimeMillis() - config.getLastShownTime()));
        AdEventDispatcher.getInstance().trackAdEvent(owner. ad, AdEventType.AD_EVENT_IMPRESSION, extraMap);
        // Stores this ad's order item id in preferences on every exposure.
        AdPreferences.from(AppContext.getContext()).putString("csalio", String.valueOf(owner. ad. getOrderItemId()));
        if (owner. interactionListener != null) {
            owner. interactionListener.onAdShow();
        }
        // 预请求
        if (owner. slot != null && owner. slot. isSupportPreRequest()) {
            SplashAdProvider.prefetchSplashAd(owner. slot, 0);
        }
    }

    @Override
    public void onShown() {

    }
}
