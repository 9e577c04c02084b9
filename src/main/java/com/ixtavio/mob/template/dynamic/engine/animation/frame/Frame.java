package com.ixtavio.mob.template.dynamic.engine.animation.frame;

/**
 * 关键帧，按时间排序
 */
public abstract class Frame implements Comparable<Frame> {

    private long time;

    public Frame() {
    }

    public Frame(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int compareTo(Frame other) {
        return Long.compare(time, other.time);
    }
}
