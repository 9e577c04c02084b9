/*
 * Builds GradientDrawable backgrounds from color strings and dp sizes, a pressed/selected
 * StateListDrawable from two of them, and rounded-corner bitmaps. Every method is static, keeps no
 * state and returns a new object on each call. Radii and stroke widths go through
 * DensityUtils.dp2px with the caller's context before they reach a drawable. The exception is
 * cropRoundedBitmap, which takes its radius in raw pixels.
 */
package com.vivo.ad.ui.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.mobilead.util.DensityUtils;

/**
 * 类职责说明.
 *</br>
 * 类描述 drawable创建工厂类
 *<br/>
 */
public class DrawableFactory {

    /**
     * 创建带描边的矩形.
     *
     * @param context         : 上下文
     * @param backgroundColor : 背景色
     * @param strokeColor     : 描边色值
     * @param conerRadius     : 圆角大小
     * @param strokeWidth     : 描边大小
     */
    public static Drawable createStrokedDrawable(Context context, float conerRadius, String backgroundColor, String strokeColor,float strokeWidth) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // color strings must be valid, for example "#RRGGBB" or "#AARRGGBB".
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dp2px(context, conerRadius));
        drawable.setColor(Color.parseColor(backgroundColor));
        drawable.setStroke(DensityUtils.dp2px(context, strokeWidth), Color.parseColor(strokeColor));
        return drawable;
    }

    /**
     * 创建圆角矩形.
     *
     * @param context         : 上下文
     * @param backgroundColor : 背景色
     * @param conerRadius     : 圆角大小
     */
    public static Drawable createRoundedDrawable(Context context, float conerRadius, String backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dp2px(context, conerRadius));
        drawable.setColor(Color.parseColor(backgroundColor));
        return drawable;
    }

    public static Drawable createTopRoundedDrawable(Context context, float conerRadius, String backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        // A radius of 0 skips setCornerRadii and leaves square corners. Otherwise the eight values
        // are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the top two
        // corners are rounded.
        if (conerRadius != 0) {
            int conerRadiusPx = DensityUtils.dp2px(context, conerRadius);
            float[] outRadii = new float[]{
                    conerRadiusPx,
                    conerRadiusPx,
                    conerRadiusPx,
                    conerRadiusPx,
                    0,
                    0,
                    0,
                    0,
            };
            drawable.setCornerRadii(outRadii);
        }

        drawable.setColor(Color.parseColor(backgroundColor));
        return drawable;
    }

    public static Drawable createBottomRoundedDrawable(Context context, float conerRadius, String backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        // This mirrors the top variant: the first four entries (top-left and top-right) are 0, and
        // the last four round the bottom-right and bottom-left corners.
        if (conerRadius != 0) {
            int conerRadiusPx = DensityUtils.dp2px(context, conerRadius);
            float[] outRadii = new float[]{
                    0,
                    0,
                    0,
                    0,
                    conerRadiusPx,
                    conerRadiusPx,
                    conerRadiusPx,
                    conerRadiusPx,
            };
            drawable.setCornerRadii(outRadii);
        }
        drawable.setColor(Color.parseColor(backgroundColor));
        return drawable;
    }

    public static Drawable createHorizontalGradient(Context context, float conerRadius, int[] colors) {
        GradientDrawable drawable = new GradientDrawable();
        if (conerRadius != 0) {
            drawable.setCornerRadius(DensityUtils.dp2px(context, conerRadius));
        }
        // Colors run from the left edge to the right edge in array order, so {red, blue} starts
        // red on the left.
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(colors);
        return drawable;
    }

    public static Drawable createDiagonalGradient(Context context, float conerRadius, int[] colors, int w, int h) {
        GradientDrawable drawable = new GradientDrawable();
        if (conerRadius != 0) {
            drawable.setCornerRadius(DensityUtils.dp2px(context, conerRadius));
        }
        drawable.setOrientation(GradientDrawable.Orientation.TR_BL);
        // setSize only sets the intrinsic size reported to wrap-content layouts, and bounds set by
        // a view override it. TR_BL places the first color at the top-right corner.
        drawable.setSize(w, h);
        drawable.setColors(colors);
        return drawable;
    }

    public static Drawable createVerticalGradient(Context context, float conerRadius, int[] colors) {
        GradientDrawable drawable = new GradientDrawable();
        if (conerRadius != 0) {
            int conerRadiusPx = DensityUtils.dp2px(context, conerRadius);
            // This uses the same top-only radii layout as createTopRoundedDrawable. With
            // BOTTOM_TOP, the first color in colors sits at the bottom edge.
            float[] outRadii = new float[]{
                    conerRadiusPx,
                    conerRadiusPx,
                    conerRadiusPx,
                    conerRadiusPx,
                    0,
                    0,
                    0,
                    0,
            };
            drawable.setCornerRadii(outRadii);
        }
        drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        drawable.setColors(colors);
        return drawable;
    }

    public enum CornerSide {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        ALL,
        NONE
    }

    public static Bitmap cropRoundedBitmap(Bitmap source, int radius, CornerSide side) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // 创建画笔
        Paint paint = new Paint();
        Rect srcRect = new Rect(0, 0, width, height);
        RectF dstRect = new RectF(srcRect);

        // 绘制带圆角的区域
        paint.setAntiAlias(true);
        // The rounded rect is painted first as an opaque mask, and the area outside its corners
        // stays transparent.
        canvas.drawRoundRect(dstRect, radius, radius, paint);

        // 设置混合模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 绘制原图
        canvas.drawBitmap(source, null, srcRect, paint);

        // 根据哪一侧需要裁剪，创建新的Bitmap并返回
        switch (side) {
            // This cuts a strip of radius pixels from the opposite side so that only this side's
            // corners stay rounded. For example, width 100 and radius 10 keeps columns 0 to 89.
            // width - radius must be greater than 0, or createBitmap throws.
            case LEFT:
                // 裁剪左侧圆角
                return Bitmap.createBitmap(output, 0, 0, width - radius, height);
            case RIGHT:
                // 裁剪右侧圆角
                return Bitmap.createBitmap(output, radius, 0, width - radius, height);

            // TOP keeps rows 0 to height - radius - 1, which drops the rounded bottom. BOTTOM
            // starts at row radius instead.
            case TOP:
                return Bitmap.createBitmap(output, 0, 0, width, height - radius);

            case BOTTOM:
                return Bitmap.createBitmap(output, 0, radius, width, height - radius);

            // ALL and NONE both land here and return the bitmap with all four corners rounded.
            default:
                // 保留全部圆角（默认情况）
                return output;
        }
    }

    public static StateListDrawable createStateDrawable(Context context, float conerRadius, String normalColor, String pressedColor) {
        StateListDrawable sld = new StateListDrawable();
        // The pressed drawable is a single instance shared by the selected and pressed entries.
        Drawable pressedDrawable = createSolidDrawable(context, conerRadius, pressedColor);
        Drawable normalDrawable = createSolidDrawable(context, conerRadius, normalColor);
        // StateListDrawable picks the first entry whose states all match, so selected and pressed
        // are checked before enabled. The final empty set matches any state, so a disabled view
        // gets normalDrawable.
        sld.addState(new int[]{
                android.R.attr.state_selected
        }, pressedDrawable);
        sld.addState(new int[]{
                android.R.attr.state_pressed
        }, pressedDrawable);
        sld.addState(new int[]{
                android.R.attr.state_enabled
        }, normalDrawable);
        sld.addState(new int[]{
        }, normalDrawable);
        return sld;
    }

    /**
     * This gives the same result as createRoundedDrawable: a uniform dp corner radius and one
     * parsed fill color.
     */
    public static Drawable createSolidDrawable(Context context, float conerRadius, String backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dp2px(context, conerRadius));
        drawable.setColor(Color.parseColor(backgroundColor));
        return drawable;
    }
}
