package com.norvabex.sspsdk.util;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Checks every period whether a view shows at least the given part of its area, and tells its
 * listener when that changes.
 */
public class RepeatTimer {
    private final View view;
    private final float visibleRatio;
    private final long periodMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RepeatTimerListener listener;
    private Boolean visible;

    public interface RepeatTimerListener {
        void onVisible();

        void onInvisible();
    }

    public RepeatTimer(View view, float visibleRatio, long periodMs) {
        this.view = view;
        this.visibleRatio = visibleRatio;
        this.periodMs = periodMs;
    }

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            boolean now = isVisible();
            RepeatTimerListener l = listener;
            if (l != null && (visible == null || visible != now)) {
                visible = now;
                if (now) {
                    l.onVisible();
                } else {
                    l.onInvisible();
                }
            }
            if (listener != null) {
                handler.postDelayed(this, periodMs);
            }
        }
    };

    private boolean isVisible() {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long shown = (long) rect.width() * rect.height();
        long total = (long) view.getWidth() * view.getHeight();
        return shown >= total * visibleRatio;
    }

    public void start(RepeatTimerListener listener) {
        stop();
        this.listener = listener;
        this.visible = null;
        handler.post(check);
    }

    public void stop() {
        listener = null;
        handler.removeCallbacks(check);
    }

    public void cancel() {
        stop();
        visible = null;
    }
}
