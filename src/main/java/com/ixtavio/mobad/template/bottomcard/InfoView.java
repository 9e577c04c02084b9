package com.ixtavio.mobad.template.bottomcard;

import android.content.Context;

import com.ixtavio.mobad.template.widget.AdvertiserView;

/**
 * 底部卡片的广告主信息条
 */
public class InfoView extends AdvertiserView {

    private InfoView(Context context) {
        super(context);
    }

    public static InfoView create(Context context) {
        return new InfoView(context);
    }

    public void bind(String title, String content) {
        setInfo(title, content);
    }
}
