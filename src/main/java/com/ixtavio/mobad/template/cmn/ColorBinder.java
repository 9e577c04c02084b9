package com.ixtavio.mobad.template.cmn;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击监听：记下按下、抬起的坐标，点击时连同坐标 [downX, downY, upX, upY] 回调；
 * 各模板以 onViewClick、onViewEvent、bindColor 称呼这个回调，实现其一即可
 */
public abstract class ColorBinder implements View.OnClickListener, View.OnTouchListener {

    private final int[] points = new int[4];

    public static void bind(View view, ColorBinder binder) {
        view.setOnClickListener(binder);
        view.setOnTouchListener(binder);
    }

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
        int[] copy = points.clone();
        onViewClick(v, copy);
        onViewEvent(v, copy);
        bindColor(v, copy);
    }

    public void onViewClick(View view, int[] points) {
    }

    public void onViewEvent(View view, int[] points) {
    }

    public void bindColor(View view, int[] points) {
    }
}
