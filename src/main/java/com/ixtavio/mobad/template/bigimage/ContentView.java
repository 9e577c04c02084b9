package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.data.TemplateData;

import java.util.List;

/**
 * 大图模板的多图内容：最多三张图并排铺满
 */
public class ContentView extends LinearLayout {

    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();
    private final int height;

    private ContentView(Context context, int height) {
        super(context);
        this.height = height;
        setOrientation(HORIZONTAL);
        SubViews.reportClicks(this, holder);
    }

    public static ContentView create(Context context, int width, int height) {
        return new ContentView(context, height);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }

    public void setData(TemplateData data, AdData adData, boolean destroyed) {
        removeAllViews();
        if (destroyed || data.images == null) {
            return;
        }
        List<com.ixtavio.mobad.template.data.TextItem> images = data.images;
        for (int i = 0; i < Math.min(3, images.size()); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(0, height, 1));
            SubViews.loadInto(imageView, images.get(i), adData, holder.listener);
        }
    }
}
