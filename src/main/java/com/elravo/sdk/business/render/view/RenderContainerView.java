package com.elravo.sdk.business.render.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame an express view is rendered in; it knows whether the device is on Wi-Fi (for autoplay). */
public class RenderContainerView extends FrameLayout {

    private boolean wifi;

    public RenderContainerView(Context context) {
        super(context);
    }

    public void updateNetworkState(boolean isWifi) {
        this.wifi = isWifi;
    }

    public boolean isWifi() {
        return wifi;
    }
}
