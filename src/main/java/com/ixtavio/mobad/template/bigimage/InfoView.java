package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateView;

/**
 * 文字信息：标题、副标题与按钮文字
 */
public class InfoView extends LinearLayout {

    private final TextView titleView;
    private final TextView descView;
    private final TextView buttonView;
    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();

    private InfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dp2px(context, 12);
        setPadding(padding, 0, padding, 0);
        titleView = SubViews.text(context, 15, Color.parseColor("#E6000000"));
        descView = SubViews.text(context, 12, Color.parseColor("#8C000000"));
        buttonView = SubViews.text(context, 12, Color.parseColor("#2AD181"));
        addView(titleView);
        addView(descView);
        addView(buttonView);
        SubViews.reportClicks(this, holder);
    }

    public static InfoView create(Context context) {
        return new InfoView(context);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }

    public void bind(String buttonText, String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
        buttonView.setText(buttonText);
    }
}
