package com.elravo.adn.extend;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.elravo.adn.extend.constant.SplashAdConstant.InteractionStyle;
import com.elravo.adn.extend.view.rotaion.ShakeRotationView;

/**
 * 扭一扭、转一转、倒一倒：对陀螺仪角速度积分，转过的角度达到 rotationAngle 时触发一次。
 * 倒一倒绕 X 轴（前后倾斜），转一转绕 Y 轴（左右扭转），扭一扭绕 Z 轴（左右摆动）。
 */
public class ShakeSensorHelper implements SensorEventListener {
    private static final float NS2S = 1.0f / 1000000000.0f;

    public interface ProxyHandler {
        void onShake(ShakeParams params);

        void onRefresh();
    }

    private final ProxyHandler handler;
    private ShakeRotationView.ShakeRotationParams params;
    private volatile boolean hidden;
    private boolean triggered;
    private long lastTimestamp;
    private float nowAngle;

    public ShakeSensorHelper(ProxyHandler handler) {
        this.handler = handler;
    }

    public void setup(ShakeRotationView.ShakeRotationParams params) {
        this.params = params;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void stop() {
        triggered = false;
        lastTimestamp = 0;
        nowAngle = 0;
    }

    /**
     * 当前转过角度占触发角度的比例，0~1
     */
    public float getAnglePercent() {
        if (params == null || params.rotationAngle <= 0) {
            return 0f;
        }
        return Math.min(1f, Math.abs(nowAngle) / params.rotationAngle);
    }

    public float getNowAngle() {
        return nowAngle;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (hidden || triggered || params == null || params.interactionStyle == null
                || event.sensor == null || event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        if (lastTimestamp == 0) {
            lastTimestamp = event.timestamp;
            return;
        }
        float dt = (event.timestamp - lastTimestamp) * NS2S;
        lastTimestamp = event.timestamp;
        nowAngle += (float) Math.toDegrees(axisSpeed(event.values) * dt);
        if (handler != null) {
            handler.onRefresh();
        }
        if (Math.abs(nowAngle) >= params.rotationAngle) {
            triggered = true;
            if (handler != null) {
                handler.onShake(new ShakeParams());
            }
        }
    }

    private float axisSpeed(float[] values) {
        if (params.interactionStyle == InteractionStyle.SHAKE_ROTATION_FALL) {
            return values[0];
        } else if (params.interactionStyle == InteractionStyle.SHAKE_ROTATION_TURN) {
            return values[1];
        }
        return values[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
