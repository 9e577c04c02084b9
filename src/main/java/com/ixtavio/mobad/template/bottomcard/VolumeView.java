package com.ixtavio.mobad.template.bottomcard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;

/**
 * 声音开关：状态 1 有声，0 静音；点击切换，新状态交给 VolumeListener，并以声音点击上报
 */
public class VolumeView extends TextView {

    private VolumeListener volumeListener;
    private TemplateView.TemplateListener listener;
    private int status = 1;

    private VolumeView(Context context, int style) {
        super(context);
        setTextColor(style == 1 ? Color.BLACK : Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setGravity(Gravity.CENTER);
        show();
        ColorBinder.bind(this, new ColorBinder() {
            @Override
            public void onViewClick(View v, int[] points) {
                status = 1 - status;
                show();
                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(status);
                }
                if (listener != null) {
                    listener.onViewTouch(v, points, status == 0);
                }
            }
        });
    }

    public static VolumeView create(Context context) {
        return new VolumeView(context, 0);
    }

    public static VolumeView create(Context context, int style) {
        return new VolumeView(context, style);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }

    /** 设置是否静音（1 静音，同大图模板的声音开关） */
    public void setOrientation(int muted) {
        this.status = muted == 1 ? 0 : 1;
        show();
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show() {
        setText(status == 1 ? "有声" : "静音");
    }

    public interface VolumeListener {
        void onVolumeChanged(int status);
    }
}
