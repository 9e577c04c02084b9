package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView;

import android.widget.TextView;

/**
 * 角标："广告"字样，文字大小由 textSize（dp）给出，点击按广告点击上报
 */
public class BadgeView extends TextView {

    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();

    private BadgeView(Context context, int textSize) {
        super(context);
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(Color.WHITE);
        setText("广告");
        int padding = DensityUtil.dp2px(context, 4);
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#3D151515"));
        background.setCornerRadius(padding);
        setBackground(background);
        SubViews.reportClicks(this, holder);
    }

    public static BadgeView create(Context context, int textSize, AdData adData) {
        return new BadgeView(context, textSize);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }
}
