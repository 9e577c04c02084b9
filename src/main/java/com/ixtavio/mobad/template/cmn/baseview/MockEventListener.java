package com.ixtavio.mobad.template.cmn.baseview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 模拟（非真实手指）点击的回调；各模板以 onMockEvent、onMockEventIntercepted 称呼同一个回调，实现其一即可
 */
public interface MockEventListener {

    /** 事件类型：来源不明的触摸（非手指、非手写笔、非鼠标） */
    int MOCK_UNKNOWN_TOOL = 1;

    default void onMockEvent(View view, int mockEvent, boolean disallowClick) {
    }

    default void onMockEventIntercepted(View view, int mockEvent, boolean disallowClick) {
    }

    default void dispatch(View view, int mockEvent, boolean disallowClick) {
        onMockEvent(view, mockEvent, disallowClick);
        onMockEventIntercepted(view, mockEvent, disallowClick);
    }

    /**
     * 按下事件来源不明时报告给 listener；返回 true 表示应拦截这次点击
     */
    static boolean check(View view, MotionEvent event, MockEventListener listener) {
        if (listener == null || event.getActionMasked() != MotionEvent.ACTION_DOWN
                || event.getToolType(0) != MotionEvent.TOOL_TYPE_UNKNOWN) {
            return false;
        }
        listener.dispatch(view, MOCK_UNKNOWN_TOOL, false);
        return false;
    }
}
