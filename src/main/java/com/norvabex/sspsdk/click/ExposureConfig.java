/*
 * Holds the thresholds for an exposure check and the result of the last successful one.
 * VisibilityUtils reads the view, minSize and minVisiblePercent, and on success writes the label,
 * size and time. intervalMs is the delay between polls in VisibilityView.
 */
package com.norvabex.sspsdk.click;

import android.view.View;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ExposureConfig {

    View view;

    int minVisiblePercent;
    int minSize;//控件最小的size

    String label;
    /**
     * Stay -1 until a check finds the view visible.
     */
    int lastWidth = -1;
    int lastHeight = -1;
    long lastShownTime = -1;
    long intervalMs = 1000;

    public String getLabel() {
        return label;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    /**
     * Gives "-1_-1" before any successful check.
     */
    public String getSize() {
        return lastWidth + "_" + lastHeight;
    }

    public static final class ExposureConfigBuilder {
        View view;

        /**
         * Defaults: at least 50% of the area visible, at least 100 px on each side, and polling
         * every 1000 ms.
         */
        int minVisiblePercent = 50;
        int minSize = 100;
        int minHeight = 100;
        long interval = 1000;

        public ExposureConfigBuilder setView(View val) {
            view = val;
            return this;
        }

        public ExposureConfig build() {
            ExposureConfig config = new ExposureConfig();
            config.view = view;
            config.minSize = minSize;
            config.minVisiblePercent = minVisiblePercent;
            config.intervalMs = interval;
            return config;
        }
    }

}
