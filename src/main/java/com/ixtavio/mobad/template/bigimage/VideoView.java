package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.TemplateData;

/**
 * 视频块：显示视频封面（第一张图），点击按广告点击上报
 */
public class VideoView extends RelativeLayout {

    private final ImageView coverView;
    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();
    private boolean destroyed;

    private VideoView(Context context, int width, int height) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(width, height));
        SubViews.reportClicks(this, holder);
    }

    public static VideoView create(Context context, int width, int height, boolean rounded) {
        return new VideoView(context, width, height);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }

    public void bindData(TemplateData data, AdData adData, boolean destroyed, int timeout) {
        if (destroyed || this.destroyed || data.images == null || data.images.isEmpty()) {
            return;
        }
        SubViews.loadInto(coverView, data.images.get(0), adData, holder.listener);
    }

    public void destroy() {
        destroyed = true;
        coverView.setImageDrawable(null);
    }
}
