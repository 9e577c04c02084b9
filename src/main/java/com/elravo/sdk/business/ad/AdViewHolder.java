/*
 * Places a native adapter's icon view into a container and removes it again, holding at most one
 * bound view at a time.
 */
package com.elravo.sdk.business.ad;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.NativeAdapter;

public class AdViewHolder {
    private ViewGroup container;
    private View adView;
    private NativeAdapter adnAdapter;

    public AdViewHolder() {
    }

    public AdViewHolder(ViewGroup container) {
        this.container = container;
    }

    /**
     * The container must be set, through the constructor or setContainer, before binding. A new
     * bind first destroys the previous view using the old adapter, then adds the new view so that
     * it fills the container when no layout params are given, and only after attaching it hands
     * the view to the adapter.
     */
    public void bindAdView(NativeAdapter adnAdapter, @Nullable ViewGroup.LayoutParams layoutParam) {
        if (adnAdapter == null) {
            return;
        }
        View adView = adnAdapter.getAdIconView();
        if (adView == null) {
            return;
        }
        if (this.adView != null) {
            destroy();
        }

        this.adView = adView;
        if (layoutParam == null) {
            layoutParam = new ViewGroup.LayoutParams(-1, -1);
        }
        this.adView.setLayoutParams(layoutParam);
        container.addView(this.adView);
        this.adnAdapter = adnAdapter;
        adnAdapter.setNativeAdToAdIconView(this.adView);
    }

    public void setContainer(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    /**
     * Does nothing unless both an adapter and a view are bound, and clears both afterwards, so
     * repeated calls are harmless.
     */
    public void destroy() {
        if (adnAdapter != null && adView != null) {
            adnAdapter.destroyAdIconView(adView);
            container.removeView(adView);
            adnAdapter = null;
            adView = null;
        }
    }

    @Nullable
    public ViewGroup getContainer() {
        return container;
    }
}
