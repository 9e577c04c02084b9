package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 模板根布局：内容按设计宽度与宽高比摆放，可用宽度不足时整体缩小
 */
public class RootLayout extends RelativeLayout {

    private final RootLayoutParams params;

    public RootLayout(Context context, RootLayoutParams params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && params.contentWidth > 0
                && available > 0 && available < params.contentWidth) {
            float scale = (float) available / params.contentWidth;
            setPivotX(0);
            setPivotY(0);
            setScaleX(scale);
            setScaleY(scale);
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public static class RootLayoutParams {
        public final int maxWidth;
        public final int maxHeight;
        public final int contentWidth;
        public final float ratio;

        public RootLayoutParams(int maxWidth, int maxHeight, int contentWidth, float ratio) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.contentWidth = contentWidth;
            this.ratio = ratio;
        }
    }
}
