/*
 * Native ad for roll orders. It builds a view only when the order is a video with a URL, wrapping
 * it in a VideoPlayerView with the base class's player callback. Its impression needs a container
 * and both interactive flag bits 1 and 2, and is skipped once the order reports itself tracked.
 * Unlike InteractiveAd it stores nothing and prefetches nothing. destroy releases the player only
 * when render created one.
 */
package com.norvabex.sspsdk.nativead;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ExtraKey;
import com.norvabex.sspsdk.player3.VideoPlayerView;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.HashMap;

final class ViewNativeAd extends BaseAd2 {

    ViewNativeAd(@NonNull Context context, @NonNull QyAdSlot slot, @NonNull AdOrder order) {
        super(context, slot, order);
    }

    @Override
    protected void onImpression() {
        // Without a container the view coordinate cannot be measured, so the impression is logged
        // and dropped.
        if (container == null) {
            Logger.log("ssp_native_ad", "impression() : container is null.", null);
            return;
        }

        // Both bits are required. Flags 1 gives 1 & 2 = 0 and returns, while flags 3 passes.
        if ((interactiveFlags & 2) == 0 ||
                (interactiveFlags & 1) == 0) {
            return;
        }

        if (order.isImpressionTracked()) {
            return;
        }

        HashMap<ExtraKey, Object> extras = new HashMap<>(4);
        extras.put(ExtraKey.KEY_VIEW_COORDINATE, viewTracker.getLabel());
        extras.put(ExtraKey.KEY_TOKEN_VIEW_COORDINATE, ViewUtils.getViewCoordinate(container));
        extras.put(ExtraKey.KEY_AD_VIEW_RECT, viewTracker.getSize());
        extras.put(ExtraKey.KEY_IMPRESSION_INTERVAL_TIME, System.currentTimeMillis() - viewTracker.getLastShownTime());
        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_IMPRESSION, extras);

        if (interactionListener != null) {
            interactionListener.onAdShow(this);
        }
    }

    @Override
    public void render() {
        // Any other order leaves renderedView unset.
        if (order.isVideoWithUrl()) {
            renderedView = VideoPlayerView.create(context, order, slot, true, true, getPlayerCallback());
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Same condition as render, so the cast only applies to the view render created.
        if (order.isVideoWithUrl() && renderedView != null) {
            ((VideoPlayerView)renderedView).release();
        }
    }
}
