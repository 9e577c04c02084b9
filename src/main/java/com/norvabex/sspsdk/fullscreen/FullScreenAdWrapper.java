/*
 * Implements the public full-screen ad for ads that this SDK renders itself. createView picks the
 * view type for the order: video orders with a URL get InterstitialAdView and the rest get the
 * image view. It then passes in the callback that learns whether the creative loaded. showAd needs
 * createView to have run first, and it shows the view at most once. Events go through the shared
 * AdInteractionHandler, and destroy releases the view.
 */
package com.norvabex.sspsdk.fullscreen;

import android.app.Activity;
import android.content.Context;

import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;

import java.util.Map;

class FullScreenAdWrapper implements IQyFullScreenAd {
    protected final AdOrder adData;
    protected final QyAdSlot slot;
    protected FullScreenAdView fullScreenView;
    protected final android.content.Context context;
    protected AdInteractionHandler listener;
    /**
     * Set just before the first show, so later showAd calls report "has been exposed" instead of
     * showing again.
     */
    private boolean exposed = false;

    FullScreenAdWrapper(AdOrder adData, QyAdSlot slot, Context context, AdInteractionHandler listener) {
        this.context = context;
        this.adData = adData;
        this.listener = listener;
        this.slot = slot;
    }

    void createView(AdCallback<Boolean> callback) {
        if (adData.isVideoWithUrl()) {
            fullScreenView = new InterstitialAdView(context, adData, slot, listener, callback);
        } else {
            fullScreenView = new FullScreenAdView(context, adData, slot, listener, callback);
        }
    }

    @Override
    public void destroy() {
        try {
            if (fullScreenView != null) {
                // Exceptions from release are swallowed, so destroy never throws to the caller.
                fullScreenView.release();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public Map<String, String> getAdExtra() {
        return adData.getReportParams();
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        // Forwards the app's listener into the handler, which all views report through.
        this.listener.setListener(listener);
    }

    @Override
    public void showAd(Activity activity) {
        if (exposed) {
            listener.reportError("has been exposed");
            return;
        }
        if (fullScreenView == null) {
            listener.reportError("view is null");
            return;
        }
        exposed = true;
        fullScreenView.show(activity);
    }
}
