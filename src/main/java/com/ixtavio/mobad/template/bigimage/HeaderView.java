package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.TextItem;

/**
 * 大图模板的头部：广告主名，右侧为广告标识（logo 图或"广告"字样）
 */
public class HeaderView extends LinearLayout {

    private final AdData adData;
    private final TextView nameView;
    private final ImageView logoView;
    private final TextView labelView;
    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();

    private HeaderView(Context context, AdData adData) {
        super(context);
        this.adData = adData;
        setOrientation(HORIZONTAL);
        nameView = SubViews.text(context, 14, Color.parseColor("#E6000000"));
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        addView(logoView, new LayoutParams(DensityUtil.dp2px(context, 26), DensityUtil.dp2px(context, 12)));
        labelView = SubViews.text(context, 10, Color.parseColor("#8C000000"));
        addView(labelView);
        SubViews.reportClicks(this, holder);
    }

    public static HeaderView create(Context context, AdData adData) {
        return new HeaderView(context, adData);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }

    /**
     * @param showLabel 是否显示广告标识
     */
    public void setData(boolean muted, String link, boolean showLabel, TextItem logo, String adLabel, int orientation, String name) {
        nameView.setText(name);
        SubViews.showLabel(logoView, labelView, showLabel, logo, adLabel, adData, holder.listener);
    }
}
