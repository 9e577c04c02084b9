package com.norvabex.sspsdk.core.player.view;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A video surface that keeps the video's aspect: displayMode 0 stretches to the given space,
 * 1 fills it (cropping), 2 fits the video inside it.
 */
public class AdItem extends SurfaceView {
    protected int displayMode;
    private int videoWidth;
    private int videoHeight;

    public AdItem(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (displayMode != 0 && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            boolean wider = videoWidth * height > width * videoHeight;
            if (wider == (displayMode == 2)) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
