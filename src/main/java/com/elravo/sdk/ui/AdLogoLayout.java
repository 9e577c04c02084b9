package com.elravo.sdk.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.Map;

/**
 * The layout around an ADN's own ad view (a splash): tells its callback when the ad first shows, and on a touch
 * records the touch and the click time.
 */
public class AdLogoLayout extends FrameLayout {

    public interface AdViewCallback {
        AdnInfo getAdnInfo();

        void onShowStart();

        Map<String, String> getTrackingParams();

        void recordContainerAct();

        void recordClickTime();
    }

    private final AdViewCallback callback;
    private boolean shown;

    public AdLogoLayout(Context context, AdViewCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            callback.onShowStart();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            callback.recordContainerAct();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            callback.recordClickTime();
        }
        return super.dispatchTouchEvent(ev);
    }
}
