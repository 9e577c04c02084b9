package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;

/**
 * 悬浮模板的容器：按配置的宽高（不小于最小边长）与宽高比测量，报告模拟点击
 */
public class ContainerView extends RelativeLayout {

    private final Config config;
    private MockEventListener mockEventListener;

    public ContainerView(Context context, Config config) {
        super(context);
        this.config = config;
    }

    public void setMockEventListener(MockEventListener listener) {
        this.mockEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return MockEventListener.check(this, ev, mockEventListener) || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(config.minSize, Math.min(config.width, config.height));
        int height = config.ratio > 0 ? (int) (width / config.ratio) : width;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public static class Config {
        public final int width;
        public final int height;
        public final int minSize;
        public final float ratio;

        public Config(int width, int height, int minSize, float ratio) {
            this.width = width;
            this.height = height;
            this.minSize = minSize;
            this.ratio = ratio;
        }
    }
}
