// Stand-in for Kuaishou's ad SDK (com.kwad.sdk.api, not served here): a plain ad service, see adnstub.AdnStub.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adnstub.AdnStub;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();
    }

    /** How long the splash shows before it ends. */
    public static final long SHOW_MILLIS = 5_000L;

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    /** The splash view: it starts showing once attached, ends after its show time, reports taps as clicks. */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = AdnStub.plainView(context, v -> listener.onAdClicked());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShowStart();
                v.postDelayed(listener::onAdShowEnd, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
