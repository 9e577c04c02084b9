package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.widget.TextView;

/**
 * 模板中的文本 view
 */
public class BaseTextView extends TextView {

    public BaseTextView(Context context) {
        super(context);
    }
}
