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
import com.ixtavio.mobad.template.data.TextItem;

/**
 * 应用信息条：应用名与广告标识，文字大小由 textSize（dp）给出
 */
public class AppInfoView extends LinearLayout {

    private final AdData adData;
    private final TextView nameView;
    private final ImageView logoView;
    private final TextView labelView;
    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();

    private AppInfoView(Context context, int textSize, AdData adData) {
        super(context);
        this.adData = adData;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(context, 12);
        setPadding(padding, 0, padding, 0);
        nameView = SubViews.text(context, textSize + 3);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        addView(logoView, new LayoutParams(DensityUtil.dp2px(context, 26), DensityUtil.dp2px(context, 12)));
        labelView = SubViews.text(context, textSize, Color.parseColor("#B3FFFFFF"));
        addView(labelView);
        SubViews.reportClicks(this, holder);
    }

    public static AppInfoView create(Context context, int textSize, AdData adData) {
        return new AppInfoView(context, textSize, adData);
    }

    /**
     * @param large true 时文字 12dp，否则 9dp
     */
    public static AppInfoView create(Context context, boolean large, AdData adData) {
        return new AppInfoView(context, large ? 12 : 9, adData);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }

    public void bindData(boolean muted, String link, boolean showLabel, TextItem logo, String adLabel, int orientation) {
        nameView.setText(link);
        SubViews.showLabel(logoView, labelView, showLabel, logo, adLabel, adData, holder.listener);
    }
}
