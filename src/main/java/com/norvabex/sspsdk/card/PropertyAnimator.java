package com.norvabex.sspsdk.card;

import android.animation.ObjectAnimator;
import android.view.View;

class PropertyAnimator {

    /**
     * Animates the specified property of the provided view from startValue to endValue
     * over a duration specified in milliseconds.
     *
     * @param view         The view to animate.
     * @param property     The property name to animate (e.g., "translationX", "alpha").
     * @param startValue   The starting value of the property.
     * @param endValue     The ending value of the property.
     * @param duration     The animation duration in milliseconds.
     */
    public static void animateFloatProperty(android.view.View view, String property, float startValue, float endValue, long duration) {
        // 创建 ObjectAnimator
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, startValue, endValue);
        // ObjectAnimator finds the property through the view's setter by name, so "alpha" maps to
        // setAlpha.
        animator.setDuration(duration); // 设置动画时长
        animator.setTarget(view);       // 设置动画作用的视图
        // The animator is not returned, so callers cannot cancel it. It runs once from startValue
        // to endValue.
        animator.start();              // 启动动画
    }
}
