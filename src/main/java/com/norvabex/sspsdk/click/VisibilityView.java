/*
 * A zero-size helper view placed in the ad layout that polls the ad view's exposure on the
 * handler's looper. Message 1 is re-posted every intervalMs until VisibilityUtils.isVisible
 * succeeds. On success it disables itself and runs ViewExposureTask, so onExposure fires once per
 * setTrackingEnabled(true). Attach and temporary detach start and stop polling and report onShown
 * or onHidden once per transition. Window focus also starts and stops polling.
 */
package com.norvabex.sspsdk.click;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.scheduler.ThreadPools;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * description: 零尺寸的辅助view, 轮询检测广告view的曝光.
 */
public class VisibilityView extends View implements WeakHandler.MessageListener {

    /**
     * The handler holds this view weakly, so pending messages do not keep the view alive.
     */
    private final Handler handler = new WeakHandler(ThreadPools.getEmptyViewLooper(), this);
    /**
     * Starts true so that the first attach reports onShown; each later transition flips it once.
     */
    private final AtomicBoolean detached = new AtomicBoolean(true);
    VisibilityListener listener;
    final ExposureConfig config;
    /**
     * Polling starts only while this is true; it is set by setTrackingEnabled and cleared after an
     * exposure.
     */
    private boolean enabled;
    /**
     * Keeps a second message chain from starting while one is already active.
     */
    private boolean tracking;

    public VisibilityView(Context context, ExposureConfig config) {
        super(context);
        setId(R.id.qy_empty_view_id);
        this.config = config;
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTracking();
        if (detached.getAndSet(false)) {
            if (listener != null) {
                listener.onShown();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTracking();
        if (!detached.getAndSet(true)) {
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startTracking();
        if (detached.getAndSet(false)) {
            if (listener != null) {
                listener.onShown();
            }
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopTracking();
        if (!detached.getAndSet(true)) {
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        if (listener != null) {
            listener.onWindowFocusChanged(focused);
        }
        if (focused) {
            startTracking();
        } else {
            stopTracking();
        }
    }

    private void startTracking() {
        if (enabled && !tracking) {
            tracking = true;
            handler.sendEmptyMessage(1);
        }
    }

    public void stopTracking() {
        if (tracking) {
            tracking = false;
            // Drops every pending message, which ends the polling chain.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setTrackingEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled && tracking) {
            stopTracking();
        } else if (enabled && !tracking) {
            startTracking();
        }
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(Message message) {
        // Checking enabled drops a message that was already queued when tracking was disabled.
        if (message.what == 1 && enabled) {
            if (VisibilityUtils.isVisible(config)) {
                // Cleared before stopping so that later attach or focus events do not restart
                // polling until setTrackingEnabled(true).
                enabled = false;
                stopTracking();
                ThreadPools.getWrapperExecutor().execute(new ViewExposureTask(this));
            } else {
                handler.sendEmptyMessageDelayed(1, config.intervalMs);
            }
        }
    }


    public interface VisibilityListener {

        void onShown();

        void onHidden();

        void onExposure(ExposureConfig config);

        void onWindowFocusChanged(boolean windowFocused);
    }

}
