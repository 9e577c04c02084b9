package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.widget.ImageView;

/**
 * 模板图片 view 的基类
 */
public class AbstractImageView extends ImageView {

    public AbstractImageView(Context context) {
        super(context);
    }
}
