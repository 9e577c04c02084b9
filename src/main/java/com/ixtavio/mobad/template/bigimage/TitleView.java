package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;

/**
 * 模板下方的行动文字（如"查看详情"，其链接由点击的接收方打开）；点击按广告点击上报
 */
public class TitleView extends TextView {

    private TemplateView.TemplateListener listener;

    private TitleView(Context context) {
        super(context);
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 12);
        setTextColor(Color.parseColor("#8C000000"));
        ColorBinder.bind(this, new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] points) {
                if (listener != null) {
                    listener.onAdClick(v, points);
                }
            }
        });
    }

    public static TitleView create(Context context) {
        return new TitleView(context);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    public void setAction(String text, String url) {
        setText(text);
    }
}
