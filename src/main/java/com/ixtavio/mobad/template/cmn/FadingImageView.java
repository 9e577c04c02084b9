package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.widget.ImageView;

/**
 * 呼吸光效的图片：随缩放在最小与最大边长（px）之间变化，越大越淡
 */
public class FadingImageView extends ImageView {

    private int minSize;
    private int maxSize;

    public FadingImageView(Context context) {
        super(context);
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        int width = getWidth();
        if (width > 0 && maxSize > minSize) {
            float size = Math.max(minSize, Math.min(maxSize, width * scaleX));
            setAlpha(1f - (size - minSize) / (maxSize - minSize));
        }
    }
}
