/*
 * Polls whether a view is visible on screen and calls its listener once the view is visible on two
 * polls in a row. Polls run every intervalMs on a Handler of the constructing thread. They start
 * on start() or when the view attaches, and end after the first exposure, on stop() or on detach.
 * stop clears the view and the listener, so a later attach removes the attach listener instead of
 * restarting.
 */
package com.elravo.sdk.business.ad;

import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.elravo.sdk.util.VisibilityUtils;

public class ViewVisibilityMonitor {

    /**
     * Used when the caller passes an interval of 0 or less.
     */
    public static final long DEFAULT_INTERVAL_MS = 100L;

    private long intervalMs = DEFAULT_INTERVAL_MS;

    @Nullable
    private ExposureListener exposureListener;

    /**
     * 计时器
     */
    private Handler handler;

    @Nullable
    private View monitoredView;

    /**
     * 展示检查任务
     */
    @Nullable
    private VisibilityCheckTask pollTask;

    public ViewVisibilityMonitor(@Nullable View monitoredView, long intervalMs, @Nullable ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
        handler = new Handler();
        setContainer(monitoredView);
        if (intervalMs > 0) {
            this.intervalMs = intervalMs;
        }

    }

    /**
     * Any pending poll is removed first, so at most one task is scheduled; the new task also needs
     * two fresh visible polls.
     */
    public void start() {
        if (pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
        pollTask = new VisibilityCheckTask();
        handler.post(pollTask);
    }

    public void stop() {
        if (pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
        pollTask = null;
        exposureListener = null;
        monitoredView = null;
    }

    private void setContainer(@Nullable View container) {
        monitoredView = container;

        if (monitoredView != null) {
            monitoredView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (monitoredView == null) {
                        v.removeOnAttachStateChangeListener(this);
                        return;
                    }
                    start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    stop();
                }
            });
        }
    }

    /**
     * Example with 100 ms: a visible poll at t=0 sets wasAttached, and a second visible poll at
     * t=100 fires onExposed; a hidden poll in between resets the count.
     */
    private class VisibilityCheckTask implements Runnable {

        private boolean wasAttached;

        @Override
        public void run() {
            boolean isAttached = VisibilityUtils.isVisibleOnScreen(monitoredView);
            if (isAttached && wasAttached) {
                if (exposureListener != null) {
                    exposureListener.onExposed();
                }

                // Stopping after the callback also drops the listener and the view, so each
                // monitor reports at most once.
                stop();
            } else {
                wasAttached = isAttached;
                handler.postDelayed(this, intervalMs);
            }
        }
    }

    public interface ExposureListener {
        void onExposed();
    }
}
