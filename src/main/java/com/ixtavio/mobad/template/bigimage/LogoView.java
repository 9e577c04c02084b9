package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;

/**
 * 声音开关：0 有声，1 静音；点击切换并把新状态交给 IndexListener
 */
public class LogoView extends TextView {

    private IndexSelector.IndexListener indexListener;
    private TemplateView.TemplateListener listener;
    private int index;

    private LogoView(Context context, int textSize) {
        super(context);
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, textSize / 1.25f);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        show();
        ColorBinder.bind(this, new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] points) {
                setOrientation(1 - index);
                if (indexListener != null) {
                    indexListener.onIndexChanged(index);
                }
                if (listener != null) {
                    listener.onViewTouch(v, points, index == 1);
                }
            }
        });
    }

    public static LogoView create(Context context, int textSize) {
        return new LogoView(context, textSize);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    public void setIndexListener(IndexSelector.IndexListener listener) {
        this.indexListener = listener;
    }

    public void setOrientation(int index) {
        this.index = index == 1 ? 1 : 0;
        show();
    }

    private void show() {
        setText(index == 1 ? "静音" : "有声");
    }
}
