package com.ixtavio.mobad.template.ui;

import android.view.View;

/**
 * 模版的手势事件。
 */
public interface TouchListener {

    /**
     * 模板已显示。
     */
    void onShow(View v, int[] points);

    /**
     * 模板被点了。
     */
    void onClick(View v, int[] points);

    /**
     * 模版上手指按下了。
     */
    void onTouchStart(View v, int[] points);

    /**
     * 模版上手指松开了。
     */
    void onTouchEnd(View v, int[] points);

    /**
     * 鼠标（或手指）在此停留。
     */
    void onHover(View v, int[] points);

    /**
     * 广告已曝光。
     */
    void onExpose(View v, int[] points);

}
