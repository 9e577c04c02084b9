package com.ixtavio.mobad.template.base;

import android.view.View;

import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.mobad.core.thread.ThreadUtil;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.TemplateBuilder;

import java.util.concurrent.Callable;

/**
 * 模板的基类：状态、生命周期与向 TemplateListener 的上报
 */
public abstract class BaseTemplate implements TemplateView {

    public static final int STATE_INIT = 0;
    public static final int STATE_RENDERED = 1;
    public static final int STATE_RESUMED = 2;
    public static final int STATE_PAUSED = 4;
    /** 已销毁 */
    public static final int STATE_DESTROYED = 8;

    private static final String TAG = "BaseTemplate";

    protected TemplateView.TemplateListener templateListener;
    protected boolean hasVideo;
    private final int interactiveType;
    private volatile int state = STATE_INIT;

    protected BaseTemplate(int interactiveType) {
        this.interactiveType = interactiveType;
    }

    public abstract void render(TemplateBuilder builder);

    @Override
    public abstract View getView();

    public abstract boolean onResume();

    public abstract boolean onPause();

    protected abstract void onDestroy();

    @Override
    public void bindData(TemplateBuilder builder) {
        if (state == STATE_DESTROYED) {
            return;
        }
        render(builder);
    }

    @Override
    public void setListener(TemplateView.TemplateListener listener) {
        this.templateListener = listener;
    }

    @Override
    public void render() {
    }

    @Override
    public void show() {
        onResumeInternal();
    }

    @Override
    public void destroy() {
        if (state == STATE_DESTROYED) {
            return;
        }
        state = STATE_DESTROYED;
        onDestroy();
    }

    @Override
    public int getType() {
        return interactiveType;
    }

    public int getState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        if (templateListener != null) {
            templateListener.onStateChange(newState);
        }
    }

    protected void notifyRenderSuccess() {
        if (state == STATE_INIT) {
            setState(STATE_RENDERED);
        }
    }

    protected void notifyRenderFailed(int code) {
        if (templateListener != null) {
            templateListener.onRenderFailed(code);
        }
    }

    protected void notifyError(int code, String message) {
        LogUtils.error(TAG, "error " + code + ": " + message);
        if (templateListener != null) {
            templateListener.onError(code, message);
        }
    }

    protected void onResumeInternal() {
        if (state == STATE_DESTROYED || state == STATE_RESUMED) {
            return;
        }
        if (onResume()) {
            setState(STATE_RESUMED);
            if (templateListener != null) {
                templateListener.onResume();
            }
        }
    }

    protected void onPauseInternal() {
        if (state != STATE_RESUMED) {
            return;
        }
        if (onPause()) {
            setState(STATE_PAUSED);
            if (templateListener != null) {
                templateListener.onPause();
            }
        }
    }

    /** 可见后继续播放视频 */
    protected void onPlayInternal() {
        if (hasVideo && state == STATE_RESUMED) {
            onResume();
        }
    }

    protected void runTask(final Callable<Boolean> task) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!Boolean.TRUE.equals(task.call())) {
                        LogUtils.warn(TAG, "task not done");
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "task failed", e);
                }
            }
        });
    }

    private void click(View view, int[] coordinates) {
        if (state != STATE_DESTROYED && templateListener != null) {
            templateListener.onAdClick(view, coordinates);
        }
    }

    public void onAdClick(View view, int[] coordinates) {
        click(view, coordinates);
    }

    public void onButtonClick(View view, int[] coordinates) {
        click(view, coordinates);
    }

    public void onImageClick(View view, int[] coordinates) {
        click(view, coordinates);
    }

    public void onIconClick(View view, int[] coordinates) {
        click(view, coordinates);
    }

    public void onTitleClick(View view, int[] coordinates) {
        click(view, coordinates);
    }

    public void onDescClick(View view, int[] coordinates) {
        click(view, coordinates);
    }

    public void onVideoClick(View view, int[] coordinates) {
        click(view, coordinates);
    }

    public void onFloatLayerClick(View view, int[] coordinates) {
        click(view, coordinates);
    }

    public void onCloseClick(View view, int[] coordinates) {
        if (state != STATE_DESTROYED && templateListener != null) {
            templateListener.onViewFocus(view, coordinates);
        }
    }

    public void onSkipClick(View view, int[] coordinates) {
        onCloseClick(view, coordinates);
    }

    public void onFeedbackClick(View view, int[] coordinates) {
        if (state != STATE_DESTROYED && templateListener != null) {
            templateListener.onViewDoubleClick(view, coordinates);
        }
    }

    public void onVipClick(View view, int[] coordinates) {
        if (state != STATE_DESTROYED && templateListener != null) {
            templateListener.onViewTap(view, coordinates);
        }
    }

    public void onSoundClick(View view, int[] coordinates, boolean isCurrentMute) {
        if (state != STATE_DESTROYED && templateListener != null) {
            templateListener.onViewTouch(view, coordinates, isCurrentMute);
        }
    }

    public void onVideoProgress(long position, long duration) {
        if (templateListener != null) {
            templateListener.reportPlayTime(position, duration);
        }
    }

    public void onVideoPause(long position, long duration) {
        if (templateListener != null) {
            templateListener.reportVideoInfo(position, duration);
        }
    }

    public void onVideoPlay(long position, long duration) {
        if (templateListener != null) {
            templateListener.reportVideoStartTime(position, duration);
        }
    }
}
