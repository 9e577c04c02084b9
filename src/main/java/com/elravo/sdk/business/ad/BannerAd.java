/*
 * Banner ad that wraps the adapter's view in an ExposureFrameLayout and reports the first exposure
 * to the adapter once. The adapter's close icon goes in a corner chosen by the slot style. The
 * layout calls onShown when its visibility check passes, and its long-press hook shows the dev
 * view and reports an exception.
 */
package com.elravo.sdk.business.ad;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.BaseAd;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.adapter.ViewAdapter;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.ViewFinder;

public class BannerAd extends BaseAd implements ExposureFrameLayout.ViewShowListener {

    private static final String TAG = "BaseBannerAd";

    /**
     * 广告是否已展示过
     */
    protected boolean shown;

    public BannerAd(@NonNull BaseAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onShown() {
        // Every layout returned by getView, and every re-attach, can call onShown again; the flag
        // limits onShowStart to the first call.
        if (!shown) {
            shown = true;
            mAdapter.onShowStart();
        }
    }

    /**
     * Builds a new wrapper on each call and returns null when the adapter has no view. The view is
     * first detached from any earlier parent, since a view can have only one parent. The size
     * comes from the ad data in dp, converted with ViewFinder.dip2px.
     */
    @Nullable
    public View getView() {
        ViewAdapter adapter = (ViewAdapter) mAdapter;
        View view = adapter.getView();
        if (view == null) {
            return null;
        }

        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(view);
        }

        ExposureFrameLayout exposureFrameLayout = new ExposureFrameLayout(
                AdEngine.getApplicationContext());
        exposureFrameLayout.addView(view, ViewFinder.dip2px(AdEngine.getApplicationContext(), adapter.getAdData().getWidth()),
                ViewFinder.dip2px(AdEngine.getApplicationContext(), adapter.getAdData().getHeight()));
        exposureFrameLayout.setViewShowListener(this);
        exposureFrameLayout.setBaseViewListener(new TouchInterceptDecorator.BaseViewListener() {
            @Override
            public void onTimeout() {
                showNoahDevView();
                reportException();
            }
        });

        int position = adapter.getAdData().getSlotStyle();
        FrameLayout.LayoutParams closeIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIconParams.gravity = resolveGravity(position);

        View closeIcon = adapter.getSecondaryView();
        if (closeIcon != null) {
            exposureFrameLayout.addView(closeIcon, closeIconParams);
        }

        return exposureFrameLayout;
    }

    /**
     * Maps slot style 3 to bottom-left, 0 to top-left, 2 to bottom-right, and any other value to
     * top-right. The code uses LEFT and RIGHT, not START and END, so the corner does not flip in
     * right-to-left layouts, hence the lint suppression.
     */
    @SuppressLint("RtlHardcoded")
    private int resolveGravity(int constant) {
        switch (constant) {
            case 3:
                return Gravity.LEFT | Gravity.BOTTOM;
            case 0:
                return Gravity.LEFT | Gravity.TOP;
            case 2:
                return Gravity.RIGHT | Gravity.BOTTOM;
            default:
                return Gravity.RIGHT | Gravity.TOP;
        }
    }
}
