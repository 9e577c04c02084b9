package com.ixtavio.mobad.template.shake;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;

public class ShakeTextFactory {

    /** 互动按钮上的文字：白色粗体 16sp 单行 */
    public static BaseTextView createButtonText(Context context) {
        BaseTextView text = new BaseTextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        return text;
    }
}
