/*
 * Helpers for building and measuring views: a preconfigured single-line TextView, detaching a view
 * from its parent, dp to px conversion, screen and status bar sizes, display density and null-safe
 * visibility. Screen sizes come from the default display's getMetrics, and getWindowHeight
 * combines getScreenHeightPx with getStatusBarHeight.
 */
package com.elravo.adn.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewUtils {

    /**
     * Builds a single-line TextView that ellipsizes at the end. gravity is a code: 0 gives start,
     * 2 gives end, both centered vertically, and 1 centers on both axes; any other value keeps the
     * default gravity.
     */
    public static TextView createTextView(Context context, int textSizeInSp, int textColor, String defaultString, int gravity) {
        TextView textView = new TextView(context);
        // setTextSize(float) takes sp units; zero or a negative size keeps the default.
        if (textSizeInSp > 0) {
            textView.setTextSize(textSizeInSp);
        }
        textView.setTextColor(textColor);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Null or empty text leaves the view's text unset.
        if (!TextUtils.isEmpty(defaultString)) {
            textView.setText(defaultString);
        }

        switch (gravity) {
            case 0:
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                textView.setGravity(Gravity.CENTER);
                break;
            case 2:
                textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
        }

        return textView;
    }

    /**
     * 如果 view 有 parent 是 ViewGroup 的话将 view 从其中去除
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Truncates and clamps to at least 1px, like CommonUtils.dip2px; for example 10dp at density
     * 2.75 gives 27.
     */
    public static int dip2px(@NonNull Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return Math.max((int) (dipValue * scale), 1);
    }

    /**
     * Width in dp, truncated: 1080px at density 2.75 gives 392.
     */
    public static int getScreenWidthDp(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * getMetrics reports the app-usable area, which may leave out system decorations, unlike
     * CommonUtils.getScreenHeight on API 17+.
     */
    public static int getScreenHeightPx(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    public static int getScreenWidthPx(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    public static int getScreenHeightDp(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return (int) (outMetrics.heightPixels / outMetrics.density);
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度（找不到资源时为 0）
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        // getIdentifier returns 0 when the framework dimen is absent, so the height then stays 0.
        int statusHeight = 0;

        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusHeight;
    }


    /**
     * 窗口可用高度（不含状态栏时为屏幕高度减状态栏高度）
     */
    public static int getWindowHeight(@NonNull Context context) {
        // Screen height from getMetrics minus the status bar; for example 2340 minus 63 gives
        // 2277.
        return getScreenHeightPx(context) - getStatusBarHeight(context);
    }

    /**
     * 获取当前手机屏幕的像素密度
     */
    public static float getScreenDensity(@NonNull Context context) {
        // Returns 0 if the window service lookup or the metrics read throws, so callers that
        // divide by the result must handle 0.
        DisplayMetrics dm = null;
        float currentScale = 0f;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            currentScale = dm.density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentScale;
    }

    /**
     * A null view is ignored.
     */
    public static void setViewVisibility(@Nullable View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }
}
