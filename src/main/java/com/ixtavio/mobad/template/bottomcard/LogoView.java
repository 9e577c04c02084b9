package com.ixtavio.mobad.template.bottomcard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;

/**
 * 视频加载前显示的"广告"标识，点击按广告点击上报
 */
public class LogoView extends TextView {

    private TemplateView.TemplateListener listener;

    private LogoView(Context context) {
        super(context);
        setTextColor(Color.parseColor("#B3FFFFFF"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setText("广告");
        ColorBinder.bind(this, new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] points) {
                if (listener != null) {
                    listener.onAdClick(v, points);
                }
            }
        });
    }

    public static LogoView create(Context context) {
        return new LogoView(context);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }
}
