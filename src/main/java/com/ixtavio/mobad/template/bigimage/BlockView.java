package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.template.TemplateView;

/**
 * 块状模板的可点击区域，点击按广告点击上报
 */
public class BlockView extends RelativeLayout {

    private final SubViews.ListenerHolder holder = new SubViews.ListenerHolder();

    public BlockView(Context context) {
        super(context);
        SubViews.reportClicks(this, holder);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        holder.listener = listener;
    }
}
