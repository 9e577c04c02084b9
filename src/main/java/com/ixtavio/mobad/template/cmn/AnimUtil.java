package com.ixtavio.mobad.template.cmn;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 开屏互动的动画
 */
public class AnimUtil {

    /** 整体淡入 */
    public static Animator createShowAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(300);
        return animator;
    }

    /** 淡入并从下方升起 */
    public static Animator createAppearAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationY", view.getResources().getDisplayMetrics().density * 20, 0f));
        animator.setDuration(300);
        return animator;
    }

    /** 呼吸：反复放大缩小并明暗变化 */
    public static Animator createBreathAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.4f, 1f));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /** 手指在圆圈中左右摇动 */
    public static Animator createCircleHandAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -30f, 30f, 0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /** 按钮内的手指摇动后停顿 */
    public static Animator createInlineHandAnimator(View view) {
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "rotation", 0f, -20f, 20f, 0f);
        shake.setDuration(600);
        shake.setRepeatCount(ValueAnimator.INFINITE);
        shake.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet set = new AnimatorSet();
        set.play(shake);
        return set;
    }
}
