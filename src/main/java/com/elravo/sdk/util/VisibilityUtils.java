package com.elravo.sdk.util;

import android.graphics.Rect;
import android.view.View;

public final class VisibilityUtils {

    private VisibilityUtils() {
    }

    /** True when the view is attached, shown, and some of it lies on the screen. */
    public static boolean isVisibleOnScreen(View view) {
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0;
    }
}
