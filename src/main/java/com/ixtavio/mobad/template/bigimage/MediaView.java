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
import com.ixtavio.mobad.template.data.TemplateData;

/**
 * 媒体区：图标（或视频封面图）与应用名；点击按广告点击上报
 */
public class MediaView extends LinearLayout {

    private final AdData adData;
    private final ImageView imageView;
    private final TextView nameView;
    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();
    private boolean destroyed;

    private MediaView(Context context, int iconSizeDp, AdData adData) {
        super(context);
        this.adData = adData;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(DensityUtil.dp2px(context, iconSizeDp), DensityUtil.dp2px(context, iconSizeDp)));
        nameView = SubViews.text(context, 12);
        nameView.setPadding(DensityUtil.dp2px(context, 6), 0, 0, 0);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        SubViews.reportClicks(this, holder);
    }

    public static MediaView create(Context context) {
        return new MediaView(context, 20, null);
    }

    /** style 1：图标 26dp */
    public static MediaView create(Context context, int style) {
        return new MediaView(context, style == 1 ? 26 : 20, null);
    }

    public static MediaView create(Context context, int style, AdData adData, boolean video, boolean showName) {
        MediaView view = new MediaView(context, style == 3 ? 40 : 32, adData);
        view.nameView.setVisibility(showName ? VISIBLE : GONE);
        return view;
    }

    /** 视频封面：宽 width，高 height（px），不显示名字 */
    public static MediaView create(Context context, int width, int height, boolean showName) {
        MediaView view = new MediaView(context, 0, null);
        view.imageView.setLayoutParams(new LayoutParams(width, height));
        view.nameView.setVisibility(showName ? VISIBLE : GONE);
        return view;
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }

    /** 图标（data.background）与应用名 */
    public void bindData(TemplateData data) {
        if (destroyed) {
            return;
        }
        nameView.setText(data.subtitle);
        SubViews.loadInto(imageView, data.background, adData, holder.listener);
    }

    /** 封面（第一张图） */
    public void bind(TemplateData data, AdData loader, boolean destroyed, int timeout) {
        if (destroyed || this.destroyed || data.images == null || data.images.isEmpty()) {
            return;
        }
        nameView.setText(data.subtitle);
        SubViews.loadInto(imageView, data.images.get(0), loader, holder.listener);
    }

    public void destroy() {
        destroyed = true;
        imageView.setImageDrawable(null);
    }
}
