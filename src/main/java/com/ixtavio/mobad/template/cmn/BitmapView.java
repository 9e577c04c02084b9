package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 居中显示一张图标（size dp 见方），按给定圆角裁剪
 */
public class BitmapView extends ImageView {

    /** 图标边长（dp） */
    public final int size;
    private float radius;

    private BitmapView(Context context, int size) {
        super(context);
        this.size = size;
        setScaleType(ScaleType.CENTER_INSIDE);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    /**
     * style 1 为 60dp 图标，其它为 42dp
     */
    public static BitmapView create(Context context, int style) {
        return new BitmapView(context, style == 1 ? 60 : 42);
    }

    public void setBitmap(Bitmap bitmap, int radiusDp) {
        radius = radiusDp * getResources().getDisplayMetrics().density;
        setClipToOutline(radiusDp > 0);
        setImageBitmap(bitmap);
    }
}
