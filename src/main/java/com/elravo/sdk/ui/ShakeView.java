package com.elravo.sdk.ui;

import android.content.Context;
import android.view.View;

/** The shake hint over a native ad: shown when attached, gone after its duration (milliseconds). */
public class ShakeView extends View {

    private final long duration;

    public ShakeView(Context context, long duration) {
        super(context);
        this.duration = duration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, duration);
    }
}
