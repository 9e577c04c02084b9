/*
 * Detects a long press in a 150 by 150 pixel area at the top-left of a view, and only while
 * DevConfig is enabled. A press that starts there posts a ten-second timeout. If the timeout fires
 * before the finger lifts, the listener's onTimeout runs and the matching up or cancel event is
 * consumed. Every other event returns false and is left to the normal dispatch.
 */
package com.elravo.sdk.business.ad;

import android.os.Handler;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.dev.DevConfig;
import com.elravo.logger.util.RunLog;

public class TouchInterceptDecorator {

    public static final String TAG = "BaseDecorator";

    @NonNull
    private final TouchInterceptHandler touchHandler;

    public TouchInterceptDecorator() {
        touchHandler = new TouchInterceptHandler();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchHandler.dispatchTouchEvent(ev);
    }

    public void setBaseViewListener(BaseViewListener baseViewListener) {
        touchHandler.setBaseViewListener(baseViewListener);
    }

    private static class TouchInterceptHandler {

        private static final int LONG_PRESS_MS = 10 * 1000;

        // 只处理左上角区域内的触摸
        private static final float EDGE_X_PX = 150f;

        private static final float EDGE_Y_PX = 150f;

        private Handler handler;

        private boolean timeoutFired;

        @NonNull
        private Runnable timeoutRunnable;

        @Nullable
        private BaseViewListener listener;

        public TouchInterceptHandler() {
            timeoutFired = false;
            // The no-argument Handler binds to the constructing thread's Looper, so the decorator
            // must be created on a Looper thread such as the UI thread.
            handler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    timeoutFired = true;

                    if (listener != null) {
                        // A failing listener is caught and printed so that its exception does not
                        // escape the Handler callback.
                        try {
                            listener.onTimeout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }

        public boolean dispatchTouchEvent(MotionEvent event) {
            // Events outside the corner return here, so they neither start nor cancel the timeout.
            if (event.getX() > EDGE_X_PX || event.getY() > EDGE_Y_PX) {
                return false;
            }

            if (!isDevEnabled()) {
                RunLog.i(TAG, "enableIntercept");
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Reset for each new press so that an earlier long press cannot count for this
                // release.
                timeoutFired = false;
                handler.postDelayed(timeoutRunnable, LONG_PRESS_MS);
            }

            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(timeoutRunnable);

                // Example: a finger goes down at (40, 60) and is held for 10 s. The runnable sets
                // timeoutFired and calls onTimeout, so this up returns true and is swallowed. If
                // the finger is released after 3 s instead, the timer is removed and false is
                // returned.
                return timeoutFired;
            }

            return false;
        }

        public boolean isDevEnabled() {
            return DevConfig.isEnabled();
        }

        public void setBaseViewListener(@Nullable BaseViewListener baseViewListener) {
            this.listener = baseViewListener;
        }
    }

    public interface BaseViewListener {

        void onTimeout();

    }
}
