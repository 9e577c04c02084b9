package com.ixtavio.mob.template.dynamic.engine.animation.frame;

public class RotationFrame extends Frame {

    private int angle;
    private String type = "rotation";

    public RotationFrame() {
    }

    public RotationFrame(long time) {
        super(time);
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
