package com.ixtavio.mob.template.dynamic.engine.animation.frame;

public class AlphaFrame extends Frame {

    private float alpha = 1f;

    public AlphaFrame() {
    }

    public AlphaFrame(long time) {
        super(time);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
