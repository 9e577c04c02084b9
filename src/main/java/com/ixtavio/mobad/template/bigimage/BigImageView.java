package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.EndCardData;

/**
 * 视频模板上方的信息条：图标（可选）与标题
 */
public class BigImageView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();

    private BigImageView(Context context, boolean showIcon) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(context, 16);
        setPadding(padding, 0, padding, 0);
        iconView = new ImageView(context);
        iconView.setVisibility(showIcon ? VISIBLE : GONE);
        addView(iconView, new LayoutParams(DensityUtil.dp2px(context, 42), DensityUtil.dp2px(context, 42)));
        titleView = SubViews.text(context, 15, Color.parseColor("#E6000000"));
        titleView.setPadding(padding / 2, 0, 0, 0);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public static BigImageView create(Context context, int style, boolean showIcon, AdData adData, boolean clickable) {
        BigImageView view = new BigImageView(context, showIcon);
        if (clickable) {
            SubViews.reportClicks(view, view.holder);
        }
        return view;
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }

    /** 标题（data.subtitle）与图标（data.background） */
    public void updateData(EndCardData data, AdData adData, boolean destroyed) {
        if (destroyed) {
            return;
        }
        titleView.setText(data.subtitle);
        if (iconView.getVisibility() == VISIBLE) {
            SubViews.loadInto(iconView, data.background, adData, holder.listener);
        }
    }
}
