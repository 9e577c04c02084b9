package com.ixtavio.mobad.template.shake;

import android.view.View;

import com.ixtavio.mobad.template.cmn.ColorBinder;

/**
 * 开屏互动的触发回调，也作为按钮的点击监听：点按钮以 TYPE_CLICK 触发，摇动以 onShake 触发。
 * onAction 与 onAdClick 是同一回调的两个名字，实现其一即可
 */
public abstract class ClickListener extends ColorBinder {

    public static final int TYPE_CLICK = 1;
    public static final int TYPE_SHAKE = 2;
    public static final int TYPE_TILT = 3;
    public static final int TYPE_SLIDE = 4;

    @Override
    public void onViewClick(View view, int[] points) {
        onAction(TYPE_CLICK, points);
    }

    public void onAction(int type, int[] values) {
        onAdClick(type, values);
    }

    public void onAdClick(int type, int[] values) {
        onAction(type, values);
    }

    /** 摇动触发，values 为三轴加速度变化（×100） */
    public void onShake(int[] values) {
        onAction(TYPE_SHAKE, values);
    }
}
