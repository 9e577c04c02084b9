/*
 * FrameLayout that reports when it first becomes visible enough and passes every touch through a
 * TouchInterceptDecorator first. Attaching it to a window starts a check that runs at once and
 * then once per second. Checking stops when ViewUtils.checkVisiblePercent passes with 50, or when
 * the view is detached. A later attach starts the check again, so the listener can be told more
 * than once.
 */
package com.elravo.sdk.business.ad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.util.ViewUtils;

public class ExposureFrameLayout extends FrameLayout {

    /**
     * 连续展示检查的间隔
     */
    private static final long CHECK_INTERVAL_MS = 1000L;

    /**
     * 点击拦截器
     */
    private TouchInterceptDecorator touchInterceptor;

    /**
     * 计时器
     */
    private Handler handler;

    /**
     * 是否正在进行展示检查
     */
    private boolean isChecking = false;

    /**
     * view展示监听器
     */
    private ViewShowListener viewShowListener;

    /**
     * 展示检查任务
     */
    private ShowCheckTask checkTask;

    /**
     * On a pass it stops checking before it calls the listener, so the listener runs once per
     * attach; otherwise the task reposts itself after CHECK_INTERVAL_MS.
     */
    private class ShowCheckTask implements Runnable {
        @Override
        public void run() {
            if (ViewUtils.checkVisiblePercent(ExposureFrameLayout.this, 50)) {
                stopChecking();

                if (viewShowListener != null) {
                    viewShowListener.onShown();
                }

                return;
            }

            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    }

    private void startChecking() {

        // Keeps repeated attaches from posting a second task.
        if (isChecking) {
            return;
        }

        isChecking = true;

        if (handler == null) {
            // Created on the first attach; the no-argument Handler uses the calling thread's
            // Looper, which for onAttachedToWindow is the UI thread.
            handler = new Handler();
        }

        checkTask = new ShowCheckTask();
        handler.post(checkTask);
    }

    private void stopChecking() {
        if (!isChecking) {
            return;
        }

        isChecking = false;

        if (checkTask != null) {
            handler.removeCallbacks(checkTask);
        }
    }

    /**
     * The interceptor sees each event first; when it returns true, the children never receive the
     * event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchInterceptor.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        startChecking();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopChecking();
    }

    public void setBaseViewListener(TouchInterceptDecorator.BaseViewListener baseViewListener) {
        touchInterceptor.setBaseViewListener(baseViewListener);
    }

    public void setViewShowListener(ViewShowListener showListener) {
        viewShowListener = showListener;
    }

    /**
     * Every constructor creates the interceptor, and dispatchTouchEvent and setBaseViewListener
     * rely on it being non-null.
     */
    public ExposureFrameLayout(@NonNull Context context) {
        super(context);

        touchInterceptor = new TouchInterceptDecorator();
    }

    public ExposureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        touchInterceptor = new TouchInterceptDecorator();
    }

    public ExposureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchInterceptor = new TouchInterceptDecorator();
    }

    public interface ViewShowListener {
        void onShown();
    }
}
