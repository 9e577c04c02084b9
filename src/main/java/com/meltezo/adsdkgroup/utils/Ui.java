package com.meltezo.adsdkgroup.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen sizes in pixels, and dp to pixels. */
public class Ui {
    private static DisplayMetrics metrics(Context context) {
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    public static int screenWidth() {
        return getScreenWidth(null);
    }

    public static int screenHeight() {
        return getScreenHeight(null);
    }

    public static int dp2px(int dp) {
        return Math.round(dp * metrics(null).density);
    }
}
