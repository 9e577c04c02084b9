package com.ixtavio.mobad.template.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;

/**
 * 广告主信息条：广告主名与说明，点击按广告点击上报
 */
public class AdvertiserView extends LinearLayout {

    private final TextView nameView;
    private final TextView infoView;
    private TemplateView.TemplateListener listener;

    public AdvertiserView(Context context) {
        this(context, Color.TRANSPARENT);
    }

    public AdvertiserView(Context context, int backgroundColor) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = DensityUtil.dp2px(context, 6);
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(DensityUtil.dp2px(context, 4));
        setBackground(background);
        nameView = text(context);
        infoView = text(context);
        infoView.setPadding(padding, 0, 0, 0);
        addView(nameView);
        addView(infoView);
        ColorBinder.bind(this, new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] points) {
                if (listener != null) {
                    listener.onAdClick(v, points);
                }
            }
        });
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    public void setInfo(String advertiser, String info) {
        nameView.setText(advertiser);
        infoView.setText(info);
    }

    public void bindData(String advertiser, String info) {
        setInfo(advertiser, info);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    public void setTemplateListener(TemplateView.TemplateListener listener) {
        setListener(listener);
    }
}
