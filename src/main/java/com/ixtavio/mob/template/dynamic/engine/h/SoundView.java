package com.ixtavio.mob.template.dynamic.engine.h;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 声音开关按钮，状态 0：有声，1：静音；点击切换
 */
public class SoundView extends ImageView {

    private final Drawable[] stateImages = new Drawable[2];
    private int state;

    public SoundView(Context context) {
        super(context);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state == 0 ? 0 : 1;
        setImageDrawable(stateImages[this.state]);
    }

    public void setStateImage(int state, Drawable drawable) {
        stateImages[state] = drawable;
        if (state == this.state) {
            setImageDrawable(drawable);
        }
    }

    public void toggle() {
        setState(1 - state);
    }
}
