package com.ixtavio.mobad.template.shake;

import android.view.MotionEvent;
import android.view.View;

/**
 * 开屏互动的触发回调，也作为按钮的点击监听：点按钮以 TYPE_CLICK 触发，摇动以 onShake 触发。
 * onAction 与 onAdClick 是同一回调的两个名字，实现其一即可
 */
public abstract class ClickListener implements View.OnClickListener, View.OnTouchListener {

    public static final int TYPE_CLICK = 1;
    public static final int TYPE_SHAKE = 2;
    public static final int TYPE_TILT = 3;
    public static final int TYPE_SLIDE = 4;

    private final int[] points = new int[4];

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            points[0] = (int) event.getRawX();
            points[1] = (int) event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            points[2] = (int) event.getRawX();
            points[3] = (int) event.getRawY();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        onAction(TYPE_CLICK, points.clone());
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
