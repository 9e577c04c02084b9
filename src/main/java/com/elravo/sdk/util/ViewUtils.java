package com.elravo.sdk.util;

import android.graphics.Rect;
import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** True when at least {@code percent} % of the view's area is visible on the screen. */
    public static boolean checkVisiblePercent(View view, int percent) {
        if (!VisibilityUtils.isVisibleOnScreen(view)) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        long total = (long) view.getWidth() * view.getHeight();
        return total > 0 && (long) rect.width() * rect.height() * 100 >= total * percent;
    }
}
