package com.ixtavio.mobad.template.bottomcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.data.TemplateData;

/**
 * 视频底部卡片的基类。随视频进度分三步：第 getStep(0) 秒入场，第 getStep(1) 秒换强调色，第 getStep(2) 秒激活。
 * 各卡片对同一步骤用了不同的名字，实现其一即可，其余名字转到它：
 * 入场 onPrepare/showEntryAnimation/startEntryAnimation，换色 playColorAnimation/animateBackgroundColor/switchToInfo，
 * 激活 applyActiveColor/onHidden/startPanelAnimation，监听 setTemplateListener/bindMaterial/setListener，
 * 颜色监听 setColorChangeListener/setColorListener，图标 setIcon/updateImage/setImage
 */
public abstract class BaseTemplateView extends RelativeLayout {

    private static final int[] DEFAULT_STEPS = {1, 3, 5};

    protected int defaultColor = Color.parseColor("#8C42464C");
    protected int normalColor = defaultColor;
    protected int activeColor = Color.parseColor("#1AB883");
    protected int accentColor = activeColor;
    protected int cornerRadius;
    protected boolean shouldAnimate = true;
    protected boolean animated = true;
    protected volatile boolean destroyed;
    protected volatile boolean isDestroyed;
    protected boolean muteEnabled;
    private MockEventListener mockEventListener;
    private int stage;

    public BaseTemplateView(Context context) {
        super(context);
        cornerRadius = DensityUtil.dp2px(context, 14);
    }

    public abstract void bindData(TemplateData data);

    public void setMockEventListener(MockEventListener listener) {
        this.mockEventListener = listener;
    }

    public void setEventListener(MockEventListener listener) {
        setMockEventListener(listener);
    }

    /** 整张卡片的点击 */
    public void setClickListener(ColorBinder listener) {
        ColorBinder.bind(this, listener);
    }

    /** 短视频时允许静音操作；卡片本身没有声音控件 */
    public void setMuteEnabled(boolean enabled) {
        muteEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return MockEventListener.check(this, ev, mockEventListener) || super.onInterceptTouchEvent(ev);
    }

    /** 视频进度（毫秒），到各步的秒数时执行该步 */
    public void onProgress(long position, long duration) {
        while (stage < 3 && position >= getStep(stage) * 1000L) {
            switch (stage++) {
                case 0:
                    onPrepare();
                    break;
                case 1:
                    playColorAnimation();
                    break;
                default:
                    applyActiveColor();
                    break;
            }
        }
    }

    /** 第 idx 步的秒数 */
    protected int getStep(int idx) {
        return DEFAULT_STEPS[idx];
    }

    protected void onPrepare() {
        showEntryAnimation();
    }

    protected void showEntryAnimation() {
        startEntryAnimation();
    }

    protected void startEntryAnimation() {
        onPrepare();
    }

    protected void playColorAnimation() {
        animateBackgroundColor();
    }

    protected void animateBackgroundColor() {
        switchToInfo();
    }

    protected void switchToInfo() {
        playColorAnimation();
    }

    protected void applyActiveColor() {
        onHidden();
    }

    protected void onHidden() {
        startPanelAnimation();
    }

    protected void startPanelAnimation() {
        applyActiveColor();
    }

    public void setTemplateListener(TemplateView.TemplateListener listener) {
        bindMaterial(listener);
    }

    public void bindMaterial(TemplateView.TemplateListener listener) {
        setListener(listener);
    }

    public void setListener(TemplateView.TemplateListener listener) {
        setTemplateListener(listener);
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        setColorListener(listener);
    }

    public void setColorListener(ColorChangeListener listener) {
        setColorChangeListener(listener);
    }

    public void setIcon(Bitmap bitmap) {
        updateImage(bitmap);
    }

    public void updateImage(Bitmap bitmap) {
        setIcon(bitmap);
    }

    public void setImage(Bitmap bitmap) {
        setIcon(bitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        destroyed = true;
        isDestroyed = true;
        super.onDetachedFromWindow();
    }
}
