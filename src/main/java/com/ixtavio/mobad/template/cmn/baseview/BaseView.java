package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 模板的可点击容器，报告模拟点击
 */
public class BaseView extends RelativeLayout {

    private MockEventListener mockEventListener;

    public BaseView(Context context) {
        super(context);
    }

    public void setMockEventListener(MockEventListener listener) {
        this.mockEventListener = listener;
    }

    public void setEventListener(MockEventListener listener) {
        setMockEventListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return MockEventListener.check(this, ev, mockEventListener) || super.onInterceptTouchEvent(ev);
    }
}
