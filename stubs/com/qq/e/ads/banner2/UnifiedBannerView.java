// Stand-in for Tencent GDT's ad SDK (com.qq.e, not served here): a plain ad service, see adnstub.AdnStub.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adnstub.AdnStub;

/** A banner: its own view, exposed when attached, clicked when tapped, closed by destroy(). */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void loadAD() {
        AdError error = AdError.ofSlot(posId);
        if (error != null) {
            AdnStub.post(() -> listener.onNoAD(error));
            return;
        }
        AdnStub.post(listener::onADReceive);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        listener.onADClosed();
    }
}
