package com.ixtavio.mobad.template.interstitial.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;

/**
 * 插屏的行动按钮：FLASH 样式呼吸闪动，FINGER 样式在文字旁显示手指
 */
public class ActionButton {

    public enum ButtonStyle {
        NONE, FLASH, FINGER
    }

    private final BaseView view;
    private final TextView textView;
    private final ImageView handView;

    public ActionButton(Context context, ButtonStyle style) {
        view = new BaseView(context);
        view.setId(View.generateViewId());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#2AD181"));
        background.setCornerRadius(DensityUtil.dp2px(context, 8));
        view.setBackground(background);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        content.addView(textView);
        handView = new ImageView(context);
        handView.setImageResource(R.drawable.opos_mobad_icon_hand);
        handView.setVisibility(style == ButtonStyle.FINGER ? View.VISIBLE : View.GONE);
        int hand = DensityUtil.dp2px(context, 16);
        content.addView(handView, new LinearLayout.LayoutParams(hand, hand));
        view.addView(content, new BaseView.LayoutParams(BaseView.LayoutParams.MATCH_PARENT, BaseView.LayoutParams.MATCH_PARENT));
        if (style == ButtonStyle.FLASH) {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0.5f, 1f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!animator.isStarted()) {
                        animator.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    animator.cancel();
                }
            });
        }
    }

    public BaseView getView() {
        return view;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextSize(int sizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /** 文字与手指的间距（dp） */
    public void setSpacing(int spacingDp) {
        ((LinearLayout.LayoutParams) handView.getLayoutParams()).leftMargin = DensityUtil.dp2px(view.getContext(), spacingDp);
    }
}
