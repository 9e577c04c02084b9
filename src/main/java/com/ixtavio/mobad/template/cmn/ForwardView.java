package com.ixtavio.mobad.template.cmn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.template.TemplateView;

/**
 * 前进引导：文字按设定角度来回摆动提示点击，点击按广告点击上报
 */
public class ForwardView {

    private final TextView view;
    private ObjectAnimator animator;
    private TemplateView.TemplateListener listener;

    public ForwardView(Context context) {
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        view.setVisibility(View.INVISIBLE);
        ColorBinder.bind(view, new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] points) {
                if (listener != null) {
                    listener.onAdClick(v, points);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public boolean isAvailable() {
        return true;
    }

    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    public void start(int duration, int degree, String text) {
        view.setText(text);
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(view, "rotation", 0, degree, 0, -degree, 0);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void destroy() {
        if (animator != null) {
            animator.cancel();
        }
        listener = null;
    }
}
