package com.ixtavio.mobad.template.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;

/**
 * 悬浮模板的内容：图标铺满，角上广告标识，右上角关闭；点图标为点击，点关闭为释放
 */
public class SuspensionContentView extends RelativeLayout {

    private final ImageView iconView;
    private final TextView labelView;
    private final ImageView closeView;
    private MockEventListener mockEventListener;
    private ViewGroup host;

    public SuspensionContentView(Context context, AdData adData) {
        super(context);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        labelView = SubViews.text(context, 8);
        labelView.setBackgroundColor(Color.parseColor("#3D151515"));
        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.addRule(ALIGN_PARENT_BOTTOM);
        labelLp.addRule(ALIGN_PARENT_RIGHT);
        addView(labelView, labelLp);
        closeView = new ImageView(context);
        closeView.setImageResource(com.heytap.msp.mobad.api.R.drawable.opos_mobad_drawable_block_close);
        int closeSize = DensityUtil.dp2px(context, 16);
        LayoutParams closeLp = new LayoutParams(closeSize, closeSize);
        closeLp.addRule(ALIGN_PARENT_RIGHT);
        addView(closeView, closeLp);
        setGravity(Gravity.CENTER);
    }

    /** 悬浮所在的宿主 */
    public SuspensionContentView setViewConfig(ViewGroup host) {
        this.host = host;
        return this;
    }

    public SuspensionContentView setClickListener(ColorBinder listener) {
        ColorBinder.bind(iconView, listener);
        return this;
    }

    public SuspensionContentView setReleaseListener(ColorBinder listener) {
        ColorBinder.bind(closeView, listener);
        return this;
    }

    public void setMockEventListener(MockEventListener listener) {
        this.mockEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return MockEventListener.check(this, ev, mockEventListener) || super.onInterceptTouchEvent(ev);
    }

    public void setIcon(Bitmap bitmap, String label) {
        iconView.setImageBitmap(bitmap);
        labelView.setText(label);
    }
}
