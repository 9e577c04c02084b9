package com.ixtavio.mobad.template.cmn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateView;

/**
 * 互动引导条：圆角底上显示行动文字（如按钮文字），开始后呼吸闪动提示点击，点击按广告点击上报
 */
public class InteractionView {

    private final Context context;
    private final TextView view;
    private final GradientDrawable background = new GradientDrawable();
    private ObjectAnimator animator;
    private TemplateView.TemplateListener listener;

    public InteractionView(Context context, int style, int width, int height, Object extra) {
        this.context = context;
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        background.setColor(Color.parseColor("#8C42464C"));
        background.setCornerRadius(DensityUtil.dp2px(context, height / 2f));
        view.setBackground(background);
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

    public void setData(int layout, int mode, String text) {
        view.setText(text);
    }

    public void bindData(int layout, int mode, String text) {
        setData(layout, mode, text);
    }

    public void setRadius(int radiusDp) {
        background.setCornerRadius(DensityUtil.dp2px(context, radiusDp));
    }

    public void setSize(int width, int height) {
        view.setMinWidth(width);
        view.setMinHeight(height);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(DensityUtil.dp2px(context, left), DensityUtil.dp2px(context, top), DensityUtil.dp2px(context, right), DensityUtil.dp2px(context, bottom));
    }

    public void setMargins(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setPosition(int marginDp) {
        view.setTranslationY(-DensityUtil.dp2px(context, marginDp) / 2f);
    }

    public void start() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.6f, 1f);
            animator.setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
        view.setAlpha(1f);
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void release() {
        stop();
        animator = null;
        listener = null;
    }
}
