package com.norvabex.sspsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

/**
 * Sizes: dp and sp to pixels, the screen, the system bars.
 */
public class DimenUtils {

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /** A text size in dp, scaled to the screen width (a 360 dp wide screen keeps it). */
    public static float adjustTextSize(Context context, int sizeDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        return widthDp <= 0 ? sizeDp : sizeDp * Math.min(widthDp / 360f, 1.2f);
    }

    public static float scaleTextSize(Context context, int sizeDp) {
        return adjustTextSize(context, sizeDp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(context);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getShortSide(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static float getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static float getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static float systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Clips the view to a rectangle with rounded corners of the radius (px). */
    public static void setCornerRadius(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }

    /** Widens the area a touch on the view counts in, by the given pixels on each side, in its parent. */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!(view.getParent() instanceof View)) {
                    return;
                }
                android.graphics.Rect area = new android.graphics.Rect();
                view.getHitRect(area);
                area.left -= left;
                area.top -= top;
                area.right += right;
                area.bottom += bottom;
                ((View) view.getParent()).setTouchDelegate(new android.view.TouchDelegate(area, view));
            }
        });
    }

    /** Sets the text's colour, links included. */
    public static void applyTextColor(android.widget.TextView view, int color) {
        view.setTextColor(color);
        view.setLinkTextColor(color);
    }

    /**
     * Adds a pulse to the container: a layer over all of it that takes touches (tinted with the
     * colour when not 0, with the text beside the point when given), and {@code count} rings
     * (3 when not positive) growing from the small size to the large one around the point.
     *
     * @return the added views, the layer first
     */
    public static java.util.List<View> createViews(android.view.ViewGroup container, android.graphics.Point center,
                                                   com.norvabex.sspsdk.ad.order.Dimension from,
                                                   com.norvabex.sspsdk.ad.order.Dimension to,
                                                   int color, String text, int count) {
        java.util.List<View> views = new java.util.ArrayList<>();
        Context context = container.getContext();
        android.widget.FrameLayout layer = new android.widget.FrameLayout(context);
        if (color != 0) {
            layer.setBackgroundColor(color);
        }
        if (text != null) {
            android.widget.TextView label = new android.widget.TextView(context);
            label.setText(text);
            label.setTextColor(android.graphics.Color.WHITE);
            label.setTextSize(16);
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = Math.max(0, center.x - to.width);
            params.topMargin = center.y + to.height / 2;
            layer.addView(label, params);
        }
        container.addView(layer, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        views.add(layer);
        int rings = count > 0 ? count : 3;
        for (int i = 0; i < rings; i++) {
            View ring = new View(context);
            android.graphics.drawable.GradientDrawable circle = new android.graphics.drawable.GradientDrawable();
            circle.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            circle.setStroke(dp(context, 2), android.graphics.Color.WHITE);
            ring.setBackground(circle);
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(from.width, from.height);
            params.leftMargin = center.x - from.width / 2;
            params.topMargin = center.y - from.height / 2;
            layer.addView(ring, params);
            float scale = (float) to.width / Math.max(1, from.width);
            android.animation.PropertyValuesHolder sx = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale);
            android.animation.PropertyValuesHolder sy = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale);
            android.animation.PropertyValuesHolder alpha = android.animation.PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
            android.animation.ObjectAnimator pulse = android.animation.ObjectAnimator.ofPropertyValuesHolder(ring, sx, sy, alpha);
            pulse.setDuration(1200);
            pulse.setStartDelay(i * 1200L / rings);
            pulse.setRepeatCount(android.animation.ValueAnimator.INFINITE);
            pulse.start();
            ring.setTag(pulse);
            views.add(ring);
        }
        return views;
    }

    /** Takes the views off their parents, stopping their pulses first when asked. */
    public static void removeViews(java.util.List<View> views, boolean stopAnimations) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (stopAnimations && view.getTag() instanceof android.animation.Animator) {
                ((android.animation.Animator) view.getTag()).cancel();
            }
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
