package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.BitmapLoadCallback;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.data.TextItem;

/**
 * 大图模板各子 view 共用的小工具：文字 view、取图、点击上报
 */
final class SubViews {

    private SubViews() {
    }

    static TextView text(Context context, float sizeDp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(color);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    static TextView text(Context context, float sizeDp) {
        return text(context, sizeDp, Color.WHITE);
    }

    /** 取图放进 ImageView；url 为空时不取 */
    static void loadInto(final ImageView imageView, TextItem item, AdData adData, TemplateView.TemplateListener listener) {
        if (item == null || TextUtils.isEmpty(item.text)) {
            return;
        }
        TemplateUtils.loadImage(listener, item.text, adData, item.subText, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoad(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /** 广告标识：有 logo 图时显示图，否则显示文字；showLabel 为 false 时都不显示 */
    static void showLabel(ImageView logoView, TextView labelView, boolean showLabel, TextItem logo, String adLabel, AdData adData, TemplateView.TemplateListener listener) {
        labelView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        if (!showLabel) {
            return;
        }
        if (logo != null && !TextUtils.isEmpty(logo.text)) {
            logoView.setVisibility(View.VISIBLE);
            loadInto(logoView, logo, adData, listener);
        } else {
            labelView.setText(adLabel);
            labelView.setVisibility(View.VISIBLE);
        }
    }

    /** 点击按广告点击上报给 holder 当前的 listener */
    static void reportClicks(View view, final ListenerHolder holder) {
        ColorBinder.bind(view, new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] points) {
                if (holder.listener != null) {
                    holder.listener.onAdClick(v, points);
                }
            }
        });
    }

    static class ListenerHolder {
        TemplateView.TemplateListener listener;
    }
}
