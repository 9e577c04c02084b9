/*
 * Watches touches passing through to its children and calls onTap on every listener when a press
 * lifts at the same whole-pixel raw position where it went down. It can also take over a drag:
 * once a move exceeds 1 px and interception is enabled, the InterceptFilter decides from the
 * vertical direction whether to claim it. Claimed moves then reach onTouchEvent, which reports
 * each delta as onScroll. computeDelta updates the shared lastPoint, so every delta is measured
 * from the previous move.
 */
package com.norvabex.sspsdk.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public class GestureFrameLayout extends FrameLayout implements InterceptFilter {

    public interface GestureListener {

        void onTap();

        void onScroll(float deltaX, float deltaY);

    }

    private InterceptFilter interceptFilter;
    private Set<GestureListener> listeners;
    private boolean interceptEnabled;

    private float[] lastPoint = new float[2];
    private float[] downPoint = new float[2];
    private float[] upPoint = new float[2];

    public GestureFrameLayout(@NonNull Context context) {
        super(context);

        // Interception stays off until setInterceptEnabled(true), so by default no scroll is
        // claimed or reported.
        interceptEnabled = false;

        initListeners();
    }

    private void initListeners() {
        listeners = new HashSet<>();
    }

    public void setInterceptEnabled(boolean enabled) {
        interceptEnabled = enabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Listeners do not survive detaching; callers must add them again after the view is
        // reattached.
        listeners.clear();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                {
                    downPoint[0] = (int) event.getRawX();
                    downPoint[1] = (int) event.getRawY();

                    lastPoint[0] = downPoint[0];
                    lastPoint[1] = downPoint[1];
                }
                return false;
            case MotionEvent.ACTION_UP:
                {
                    upPoint[0] = (int) event.getRawX();
                    upPoint[1] = (int) event.getRawY();

                    // Example: down at (100.7, 200.2) and up at (100.4, 200.9) both truncate to
                    // (100, 200) and count as a tap; ending one whole pixel away does not.
                    if (upPoint[0] == downPoint[0]
                            && upPoint[1] == downPoint[1]) {
                        for (GestureListener listener : listeners) {
                            listener.onTap();
                        }
                    }

                }
                return false;
            case MotionEvent.ACTION_MOVE:
                {
                    final float[] delta = computeDelta(event);
                    // Example: lastPoint (100, 200) and a move to (100.5, 198) give delta (0.5,
                    // -2), which passes the 1 px check, and the negative y is passed as isScrollUp
                    // true.
                    if (Math.abs(delta[0]) > 1f
                            || Math.abs(delta[1]) > 1f) {
                        if (interceptEnabled
                                && shouldIntercept(delta[1] < 0)) {
                            return true;
                        }
                    }
                }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            final float[] delta = computeDelta(event);
            if (interceptEnabled
                    && shouldIntercept(delta[1] < 0)) {
                for (GestureListener listener : listeners) {
                    listener.onScroll(delta[0], delta[1]);
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setInterceptFilter(InterceptFilter filter) {
        interceptFilter = filter;
    }

    /**
     * Backed by a HashSet, so a listener added twice is held once and the notification order is
     * not fixed.
     */
    public void addListener(GestureListener listener) {
        listeners.add(listener);
    }

    private float[] computeDelta(MotionEvent event) {
        float[] deltas = new float[2];
        deltas[0] = event.getRawX() - lastPoint[0];
        deltas[1] = event.getRawY() - lastPoint[1];
        lastPoint[0] = event.getRawX();
        lastPoint[1] = event.getRawY();

        return deltas;
    }

    @Override
    public boolean shouldIntercept(boolean isScrollUp) {
        // Without a filter nothing is ever intercepted.
        return interceptFilter == null ? false : interceptFilter.shouldIntercept(isScrollUp);
    }

}
