/*
 * Draws one static bitmap so it fills the ad view, cropped to the view's aspect ratio and
 * optionally greyed. A full-size child view does the drawing from fields this class fills.
 * setBitmapDrawable supplies the bitmap, and each measure pass rebuilds the paint and the source
 * and destination rectangles. Without a bitmap the child is painted plain white instead.
 */
package com.elravo.adn.huichuan.view.natives;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.api.IAdInteractionListener;

/**
 * 【自渲染】展示静态图AD的View
 */
@SuppressLint("ViewConstructor")
public class BitmapAdView extends BaseAdView {

    /**
     * The lighting filter multiplies each RGB channel by 0x88/0xFF, about 53%, and adds nothing,
     * which darkens the bitmap when dimmed.
     */
    private static final int GRAY_COLOR = 0xFF888888;
    private static final ColorFilter GRAY_FILTER = new LightingColorFilter(GRAY_COLOR, 0);

    private View placeholderView;
    private Bitmap bitmap;
    private Rect srcRect;
    private Rect dstRect;
    private Paint paint;

    public BitmapAdView(boolean dimmed, @NonNull Context context, @Nullable IAdInteractionListener listener, @NonNull SplashAdData data) {
        super(dimmed, context, listener, data);
        initViews();
    }

    @CallSuper
    protected void initViews() {
        placeholderView = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                }
            }
        };
        placeholderView.setWillNotDraw(false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(placeholderView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bitmap != null) {
            applyCenterCrop(bitmap);
        } else {
            placeholderView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Only stores the bitmap: the crop rectangles are computed on the next measure pass, and
     * nothing here requests a new layout.
     */
    public void setBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void applyCenterCrop(Bitmap bitmap) {
        paint = new Paint();
        paint.setFilterBitmap(true);
        if (dimmed) {
            paint.setColorFilter(GRAY_FILTER);
        }
        paint.setAntiAlias(true);
        srcRect = new Rect();
        dstRect = new Rect();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // A zero view or bitmap height would divide by zero in the ratios below, so the crop is
        // skipped and both rectangles stay empty.
        if (viewHeight <= 0 || bitmapHeight <= 0) {
            return;
        }
        float vRatio = viewWidth * 1.0f / viewHeight;
        float pRatio = 1.0f * bitmapWidth / bitmapHeight;
        int cropWidth = bitmapWidth;
        int clipLeft = 0;
        // Example: a 1000x500 view (ratio 2.0) over an 800x800 bitmap (1.0) keeps the full width
        // and the top 400 rows, so no vertical centring. A 500x1000 view (0.5) over the same
        // bitmap keeps 400 columns starting at 200, at full height.
        if (vRatio > pRatio) {
            //图片太方，裁切高度以容纳容器
            bitmapHeight = (int) (bitmapWidth / vRatio);
        } else {
            //图片太长，裁切宽度以容纳容器
            cropWidth = (int) (bitmapHeight * vRatio);
            clipLeft = (bitmapWidth - cropWidth) / 2;
        }
        srcRect.set(clipLeft, 0, clipLeft + cropWidth, bitmapHeight);
        dstRect.set(0, 0, viewWidth, viewHeight);
    }

}
