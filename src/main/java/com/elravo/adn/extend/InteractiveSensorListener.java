package com.elravo.adn.extend;

import android.hardware.SensorEventListener;

/**
 * 开屏互动传感器监听（摇一摇、扭一扭）
 */
public interface InteractiveSensorListener extends SensorEventListener {
    void setPaused(boolean paused);

    void stop();
}
