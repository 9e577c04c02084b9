/*
 * A TextureView that sizes itself to the video's aspect ratio within the space its parent offers.
 * The player passes the decoded frame size to setVideoSize, which requests a new layout. onMeasure
 * then fits that ratio to the measure specs, first swapping them when the view is turned by 90 or
 * 270 degrees. Until a positive size is known, the view takes the framework's default size.
 */
package com.norvabex.sspsdk.player3;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

class AspectTextureView extends TextureView {

    /**
     * Last video size in pixels. Zero means unknown and keeps onMeasure on default sizing.
     */
    private int height = 0;
    private int width = 0;

    public AspectTextureView(Context context) {
        super(context);
    }

    /**
     * Called from the engine's size-change callback. A stored change calls requestLayout so that
     * onMeasure refits the view to the new ratio.
     */
    public void setVideoSize(int width, int height) {
        if (this.width != width && this.height != height) {
            this.width = width;
            this.height = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int measureSpecWidth, int measureSpecHeight) {
        int rotation = (int) getRotation();
        int width = this.width;
        int height = this.height;
        int viewHeight = ((View) getParent()).getMeasuredHeight();
        int viewWidth = ((View) getParent()).getMeasuredWidth();
        // At 90 or 270 degrees the view's width appears on screen as height, so the two specs
        // trade places before fitting. getRotation is truncated to int, so only exact multiples
        // match.
        if (rotation == 90 || rotation == 270) {
            int rotatedHeight = measureSpecWidth;
            measureSpecWidth = measureSpecHeight;
            measureSpecHeight = rotatedHeight;
        }

        int finalWidth = getDefaultSize(width, measureSpecWidth);
        int finalHeight = getDefaultSize(height, measureSpecHeight);
        if (width > 0 && height > 0) {
            int widthMode = MeasureSpec.getMode(measureSpecWidth);
            int widthSize = MeasureSpec.getSize(measureSpecWidth);
            int heightMode = MeasureSpec.getMode(measureSpecHeight);
            int heightSize = MeasureSpec.getSize(measureSpecHeight);

            // Both sides are fixed, and the ratios are compared by cross-multiplying instead of
            // dividing. Example: a 1920x1080 video in a 1080x1920 box gives spec = 1080*1080 =
            // 1166400 and display = 1920*1920 = 3686400. Display is larger, so the width stays
            // 1080 and the height becomes 1166400/1920 = 607.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                int specAspectRatio = widthSize * height;
                int displayAspectRatio = width * heightSize;
                // The video is narrower than the box, so it keeps the full height and the width
                // shrinks to width*heightSize/height.
                if (displayAspectRatio < specAspectRatio) {
                    finalWidth = displayAspectRatio / height;
                    finalHeight = heightSize;
                } else if (displayAspectRatio <= specAspectRatio) {
                    finalHeight = heightSize;
                } else {
                    finalHeight = specAspectRatio / width;
                }
            } else if (widthMode != MeasureSpec.EXACTLY) {
                if (heightMode == MeasureSpec.EXACTLY) {
                    finalHeight = heightSize;
                    finalWidth = heightSize * width / height;
                    if (widthMode == MeasureSpec.AT_MOST && finalWidth > widthSize) {
                        finalWidth = widthSize;
                        finalHeight = height * widthSize / width;
                    }
                } else {
                    // Neither side is fixed. The code starts from the raw video size, scales down
                    // to an AT_MOST height, then to an AT_MOST width. The second check can shrink
                    // the result again.
                    finalWidth = width;
                    finalHeight = height;
                    if (heightMode == MeasureSpec.AT_MOST && finalHeight > heightSize) {
                        finalHeight = heightSize;
                        finalWidth = width * heightSize / height;
                    }

                    if (widthMode == MeasureSpec.AT_MOST && finalWidth > widthSize) {
                        finalWidth = widthSize;
                        finalHeight = height * widthSize / width;
                    }
                }
            } else {
                // The width is fixed and the height is free. The height follows the ratio and is
                // capped by an AT_MOST height, with the width scaled down to match.
                finalWidth = widthSize;
                finalHeight = widthSize * height / width;
                if (heightMode == MeasureSpec.AT_MOST && finalHeight > heightSize) {
                    finalHeight = heightSize;
                    finalWidth = width * heightSize / height;
                }
            }
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    public void setRotation(float rotation) {
        // Equal values are skipped so that repeated calls don't trigger layout passes. A real
        // change needs remeasuring because onMeasure swaps the specs by rotation.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
