package com.ixtavio.mobad.template.interact;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.widget.ActionButton;

/**
 * 会轻微缩放提示点击的行动按钮，显示时开始
 */
public class InteractButtonView extends ActionButton {

    private final ObjectAnimator animator;

    private InteractButtonView(Context context, int backgroundColor, AdData adData) {
        super(context, backgroundColor, adData);
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.06f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.06f, 1f));
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * @param backgroundColor 底色
     * @param pressedColor    按下时的底色（未用）
     */
    public static InteractButtonView create(Context context, int backgroundColor, int pressedColor, AdData adData) {
        return new InteractButtonView(context, backgroundColor, adData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
