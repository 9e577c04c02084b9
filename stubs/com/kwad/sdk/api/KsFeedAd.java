// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adnstub.AdnStub;

/** A feed (or draw) ad: its view reports shown once attached and clicked when tapped. */
public class KsFeedAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    private final long posId;
    private AdInteractionListener listener;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        View view = AdnStub.plainView(context, v -> {
            if (listener != null) listener.onAdClicked();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
