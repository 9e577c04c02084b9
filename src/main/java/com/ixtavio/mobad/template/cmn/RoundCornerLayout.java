package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Outline;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;

/**
 * 圆角容器（按圆角裁剪内容），报告模拟点击
 */
public class RoundCornerLayout extends RelativeLayout {

    private float radius;
    private MockEventListener mockEventListener;

    public RoundCornerLayout(Context context) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setCornerRadius(float radius) {
        this.radius = radius;
        setClipToOutline(radius > 0);
        invalidateOutline();
    }

    public void setRadius(float radius) {
        setCornerRadius(radius);
    }

    public void setMockEventListener(MockEventListener listener) {
        this.mockEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return MockEventListener.check(this, ev, mockEventListener) || super.onInterceptTouchEvent(ev);
    }
}
