package com.ixtavio.mob.template.dynamic.engine.animation.frame;

public class ScaleFrame extends Frame {

    private int width;
    private int height;

    public ScaleFrame() {
    }

    public ScaleFrame(long time) {
        super(time);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
