package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 悬浮模板的内容层
 */
public class ContentLayout extends FrameLayout {

    public ContentLayout(Context context) {
        super(context);
    }
}
