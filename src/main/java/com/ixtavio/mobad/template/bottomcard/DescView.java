package com.ixtavio.mobad.template.bottomcard;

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
import com.ixtavio.mobad.template.cmn.ColorBinder;

/**
 * 视频左下角的链接说明（如"查看详情"），点击按广告点击上报；style 1 为浅色底
 */
public class DescView extends TextView {

    private TemplateView.TemplateListener listener;

    private DescView(Context context, int style) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        int padding = DensityUtil.dp2px(context, 10);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(style == 1 ? Color.parseColor("#33FFFFFF") : Color.parseColor("#66000000"));
        background.setCornerRadius(DensityUtil.dp2px(context, 14));
        setBackground(background);
        ColorBinder.bind(this, new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] points) {
                if (listener != null) {
                    listener.onAdClick(v, points);
                }
            }
        });
    }

    public static DescView create(Context context) {
        return new DescView(context, 0);
    }

    public static DescView create(Context context, int style) {
        return new DescView(context, style);
    }

    public void bindMaterial(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    /** 显示链接文字；为空时隐藏 */
    public void bindLink(String link, int style) {
        setText(link);
        setVisibility(TextUtils.isEmpty(link) ? GONE : VISIBLE);
    }
}
