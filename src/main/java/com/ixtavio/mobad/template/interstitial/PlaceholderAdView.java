package com.ixtavio.mobad.template.interstitial;

import android.content.Context;

import com.ixtavio.mobad.template.data.TemplateBuilder;

/**
 * 没有可展示内容时的空插屏 view
 */
public class PlaceholderAdView extends AdView {

    public PlaceholderAdView(Context context) {
        super(context, null, false);
    }

    @Override
    public void bindData(TemplateBuilder builder) {
    }
}
