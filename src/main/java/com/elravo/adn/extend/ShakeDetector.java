package com.elravo.adn.extend;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.elravo.adn.extend.view.shake.ShakeLog;
import com.elravo.sdk.util.StringUtil;

import org.json.JSONObject;

/**
 * 摇一摇检测：加速度（去掉重力）或角速度超过服务端下发的阈值时触发一次，reset 后可再次触发。
 * 互动数据示例：{"acceleration":15,"rotation_speed":0}，单位 m/s² 与 rad/s，0 表示不按该传感器触发。
 */
public class ShakeDetector implements InteractiveSensorListener {
    private static final float DEFAULT_ACCELERATION = 15f;

    public interface ShakeListener {
        void onTriggered(ShakeParams params);
    }

    private final ShakeListener listener;
    private float accelerationThreshold = DEFAULT_ACCELERATION;
    private float rotationSpeedThreshold;
    private volatile boolean paused;
    private volatile boolean triggered;

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    public void setData(String data) {
        if (StringUtil.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            accelerationThreshold = (float) json.optDouble("acceleration", DEFAULT_ACCELERATION);
            rotationSpeedThreshold = (float) json.optDouble("rotation_speed", 0);
        } catch (Exception e) {
            ShakeLog.log("摇一摇数据解析失败 " + data);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void reset() {
        triggered = false;
    }

    @Override
    public void stop() {
        reset();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (paused || triggered || listener == null || event.sensor == null) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        boolean reached;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            reached = accelerationThreshold > 0
                    && Math.abs(magnitude - SensorManager.GRAVITY_EARTH) >= accelerationThreshold;
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            reached = rotationSpeedThreshold > 0 && magnitude >= rotationSpeedThreshold;
        } else {
            reached = false;
        }
        if (reached) {
            triggered = true;
            ShakeLog.log("摇一摇触发 " + magnitude);
            listener.onTriggered(new ShakeParams());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
