package com.ixtavio.mobad.template.shake;

import android.view.View;

import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;

import java.util.Map;

/**
 * 开屏互动 view（摇一摇、扭一扭、前倾）。各实现对同一方法用了不同的名字，每组实现其一即可，其余名字转到它：
 * setTouchListener/setEventListener/setOverlayListener，updateTips/updateData/bindData，onShow（转到 onPrepare），
 * startAnimation/onVisible，onPause/onHidden（pauseGuide 也转到这里），onResume/onForeground/resumeGuide，release/destroy
 */
public interface ISplashView {

    View getView();

    void setClickListener(ClickListener listener);

    default void setTouchListener(MockEventListener listener) {
        setEventListener(listener);
    }

    default void setEventListener(MockEventListener listener) {
        setOverlayListener(listener);
    }

    default void setOverlayListener(MockEventListener listener) {
        setTouchListener(listener);
    }

    /**
     * @param tips     按钮文字
     * @param duration 互动时长（毫秒）
     * @param range    触发的幅度
     * @param extra    附加参数
     */
    default void updateTips(String tips, int duration, int range, Map<String, String> extra) {
        updateData(tips, duration, range, extra);
    }

    default void updateData(String tips, int duration, int range, Map<String, String> extra) {
        bindData(tips, duration, range, extra);
    }

    default void bindData(String tips, int duration, int range, Map<String, String> extra) {
        updateTips(tips, duration, range, extra);
    }

    default void onShow() {
        onPrepare();
    }

    /** 显示前的准备（各实现都不需要做事） */
    default void onPrepare() {
    }

    default void startAnimation() {
        onVisible();
    }

    default void onVisible() {
        startAnimation();
    }

    default void onPause() {
        onHidden();
    }

    default void onHidden() {
        onPause();
    }

    default void pauseGuide() {
        onPause();
    }

    default void onResume() {
        onForeground();
    }

    default void onForeground() {
        resumeGuide();
    }

    default void resumeGuide() {
        onResume();
    }

    default void release() {
        destroy();
    }

    default void destroy() {
        release();
    }
}
