package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;

/**
 * 可点击的横排按钮，报告模拟点击
 */
public class ClickLinearLayout extends LinearLayout {

    private MockEventListener mockEventListener;

    public ClickLinearLayout(Context context) {
        super(context);
    }

    public void setMockEventListener(MockEventListener listener) {
        this.mockEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return MockEventListener.check(this, ev, mockEventListener) || super.onInterceptTouchEvent(ev);
    }
}
