package com.ixtavio.mobad.template.base;

import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.mobad.template.AdTemplate;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.TemplateBuilder;

/**
 * 悬浮类模板的基类：点击、释放（关闭）、模拟点击、曝光与加载结果向 TemplateListener 上报；
 * viewConfig 为模板悬浮所在的宿主
 */
public abstract class BaseTemplateView implements AdTemplate {

    private final int scene;
    protected ViewGroup viewConfig;
    protected TemplateView.TemplateListener listener;

    protected BaseTemplateView(int scene) {
        this.scene = scene;
    }

    protected abstract void release();

    public abstract void render(TemplateBuilder builder);

    public abstract View getView();

    protected abstract boolean isRecyclable();

    protected abstract boolean isInteractive();

    /** 模板 view 的可见性，未创建时为 GONE */
    public int getState() {
        View view = getView();
        return view == null ? View.GONE : view.getVisibility();
    }

    /** 把模板加到宿主上 */
    protected void initContainer() {
        View view = getView();
        if (viewConfig != null && view != null && view.getParent() == null) {
            viewConfig.addView(view);
        }
    }

    @Override
    public void bindData(TemplateBuilder builder) {
        render(builder);
    }

    @Override
    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    @Override
    public void render() {
    }

    @Override
    public void show() {
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public int getType() {
        return scene;
    }

    protected void handleClick(View view, int[] points) {
        if (listener != null) {
            listener.onAdClick(view, points);
        }
    }

    protected void handleTouch(View view, int[] points) {
        handleClick(view, points);
    }

    protected void handleRelease(View view, int[] points) {
        if (listener != null) {
            listener.onViewFocus(view, points);
        }
    }

    protected void handleMockEvent(View view, int mockEvent, boolean disallowClick) {
        if (listener != null) {
            listener.onMockEvent(view, mockEvent, disallowClick);
        }
    }

    protected void onVisible() {
        if (listener != null) {
            listener.onShow();
        }
    }

    protected void reportLoadResult(int code) {
        if (listener != null) {
            listener.onImageLoadResult(code);
        }
    }

    protected void reportError(int code) {
        if (listener != null) {
            listener.onRenderFail(code);
        }
    }
}
