package com.ixtavio.mobad.template.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.BitmapLoadCallback;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.data.TextItem;

/**
 * 底部卡片的行动按钮：图标与文字，点击按广告点击上报
 */
public class ActionButton extends LinearLayout {

    private final AdData adData;
    private final ImageView iconView;
    private final TextView textView;
    private TemplateView.TemplateListener listener;

    protected ActionButton(Context context, int backgroundColor, AdData adData) {
        super(context);
        this.adData = adData;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 12);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(DensityUtil.dp2px(context, 14));
        setBackground(background);
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        int icon = DensityUtil.dp2px(context, 16);
        addView(iconView, new LayoutParams(icon, icon));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView);
        ColorBinder.bind(this, new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] points) {
                if (listener != null) {
                    listener.onAdClick(v, points);
                }
            }
        });
    }

    public static ActionButton create(Context context, int backgroundColor, AdData adData) {
        return new ActionButton(context, backgroundColor, adData);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    public void setTemplateListener(TemplateView.TemplateListener listener) {
        setListener(listener);
    }

    /**
     * @param icon  按钮图标（无则只显示文字）
     * @param label 按钮文字
     */
    public void bind(boolean muted, boolean clickable, TextItem icon, String label) {
        textView.setText(label);
        if (icon == null || TextUtils.isEmpty(icon.text)) {
            iconView.setVisibility(GONE);
            return;
        }
        TemplateUtils.loadImage(listener, icon.text, adData, icon.subText, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoad(Bitmap bitmap) {
                iconView.setVisibility(bitmap == null ? GONE : VISIBLE);
                iconView.setImageBitmap(bitmap);
            }
        });
    }

    public void bindData(boolean muted, boolean clickable, TextItem icon, String label) {
        bind(muted, clickable, icon, label);
    }
}
