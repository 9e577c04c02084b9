/*
 * Frame container that hosts one ad-choices view taken from a NativeAdapter. setNativeAd fetches
 * the view, removes any earlier one through destroy, gives the view match-parent layout params if
 * it has none, adds it, and then hands it back to the adapter. destroy detaches the current view
 * and clears the reference.
 */
package com.elravo.sdk.business.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.NativeAdapter;

/**
 * 简单类似广点通框架的WrapperView
 */
public class NativeAdContainer2 extends FrameLayout {
    @Nullable
    private View adView;


    public NativeAdContainer2(Context context) {
        this(context, null);
    }

    public NativeAdContainer2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdContainer2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void destroy() {
        removeView(adView);
        adView = null;
    }

    public void setNativeAd(NativeAdapter nativeAdapter) {
        if (nativeAdapter == null) {
            return;
        }
        View tAdView = nativeAdapter.getAdChoicesView();
        // A null view returns early and leaves any previously shown view in place.
        if (tAdView == null) {
            return;
        }
        if (adView != null) {
            destroy();
        }

        adView = tAdView;

        if (adView.getLayoutParams() == null) {
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The view is already a child of this container when the adapter receives it.
        addView(adView);
        nativeAdapter.setNativeAdToChoiceView(adView);
    }
}
