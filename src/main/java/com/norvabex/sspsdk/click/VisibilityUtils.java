/*
 * Decides whether an ad view counts as exposed: it is shown, the screen is on, it is large enough
 * and enough of its area is on screen. On success it records the time, label and size into the
 * config.
 */
package com.norvabex.sspsdk.click;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class VisibilityUtils {

    /**
     * Calls PowerManager.isScreenOn through reflection. It returns false when there is no power
     * manager, and defaultValue only when the reflective call throws one of the caught exceptions.
     */
    public static boolean isScreenOn(Context context, boolean defaultValue) {
        try {
            boolean screenOn = false;
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            Method method = null;
            if (powerManager != null) {
                method = powerManager.getClass().getMethod("isScreenOn");
            }
            if (method != null) {
                screenOn = (boolean) method.invoke(powerManager);
            }
            return screenOn;
        } catch (NoSuchMethodException e) {
            Logger.log("ssp_sdk", "", e);
        } catch (IllegalAccessException e) {
            Logger.log("ssp_sdk", "", e);
        } catch (InvocationTargetException e) {
            Logger.log("ssp_sdk", "", e);
        }
        return defaultValue;
    }

    @SuppressWarnings("all")
    public static boolean isVisible(@NonNull ExposureConfig config) {
        try {
            return getVisibilityCode(config) == 0;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Result codes: 1 view null or not shown, 4 screen off, 6 width or height below minSize, 3 too
     * little visible area, and 0 exposed. For a 200x100 view with a visible rect of 200x60 at 50%,
     * 12000*100 = 1,200,000 is at least 50*20000 = 1,000,000, which gives 0.
     */
    private static int getVisibilityCode(ExposureConfig config) throws Throwable {
        View view = config.view;
        int newState = 1;
        boolean isVisible = view != null && view.isShown();
        if (isVisible) {
            Context context = view.getContext();
            boolean isScreenInteractive = isScreenOn(context, false);
            if (!isScreenInteractive) {
                newState = 4;
            } else {
                int minSize = config.minSize;
                isVisible = view.getWidth() >= minSize && view.getHeight() >= minSize;
                if (!isVisible) {
                    newState = 6;
                } else {
                    View cView = config.view;
                    Rect rect = new Rect();
                    if (cView == null
                            || cView.getVisibility() != View.VISIBLE
                            || cView.getParent() == null || !cView.getGlobalVisibleRect(rect)) {
                        isVisible = false;
                    } else {
                        // Long products keep large area times 100 from overflowing int.
                        long cAreaVisible = (long) rect.height() * rect.width();
                        int cViewHeight = cView.getHeight();
                        int cViewWidth = cView.getWidth();
                        long cArea = (long) cViewHeight * cViewWidth;
                        // cArea > 0 makes a zero-size view count as not visible instead of passing
                        // trivially.
                        if (cArea > 0 && cAreaVisible * 100L >= config.minVisiblePercent * cArea) {
                            isVisible = true;
                            // The config is written only on success, so earlier values survive
                            // failed checks.
                            config.lastShownTime = ViewUtils.getTimestamp();
                            config.label = ViewUtils.getViewLabel(cView);
                            config.lastWidth = cViewWidth;
                            config.lastHeight = cViewHeight;
                        } else {
                            isVisible = false;
                        }
                    }
                    if (!isVisible) {
                        newState = 3;
                    } else {
                        newState = 0;
                    }
                }
            }
        }
        return newState;
    }

}
