package com.ixtavio.mobad.core.monitor;

import android.content.Context;
import android.view.View;

/**
 * 加在模板里的 0 大小 view，模板在窗口中可见与否变化时回调
 */
public class VisibilityMonitor extends View {

    private VisibilityListener listener;
    private boolean visible;

    public VisibilityMonitor(Context context) {
        super(context);
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        setListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        update(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        update(visibility == VISIBLE);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        update(isVisible);
    }

    private void update() {
        update(true);
    }

    private void update(boolean possible) {
        boolean now = possible && isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        if (now != visible) {
            visible = now;
            if (listener != null) {
                listener.onVisibilityChanged(now);
            }
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
