package com.ixtavio.mob.template.dynamic.engine.animation.frame;

public class PositionFrame extends Frame {

    private int x;
    private int y;

    public PositionFrame() {
    }

    public PositionFrame(long time) {
        super(time);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
