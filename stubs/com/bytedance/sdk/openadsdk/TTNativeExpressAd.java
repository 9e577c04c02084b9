// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served here): a plain ad service, see adnstub.AdnStub.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adnstub.AdnStub;

public class TTNativeExpressAd extends TTClientBidding {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private ExpressAdInteractionListener listener;
    private View expressView;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(slot);
        this.context = context;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Renders the ad's view; it reports shown once it is attached to a window. */
    public void render() {
        expressView = AdnStub.plainView(context, v -> {
            if (listener != null) listener.onAdClicked(v, 0);
        });
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (listener != null) listener.onRenderSuccess(expressView, 0, 0);
    }

    /** Shows the ad as an interstitial over the activity. */
    public void showInteractionExpressAd(Activity activity) {
        AdnStub.showFullScreen(activity, new AdnStub.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow(null, 0);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdClicked(null, 0);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onAdDismiss();
            }
        });
    }
}
