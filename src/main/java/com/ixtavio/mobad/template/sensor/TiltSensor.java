package com.ixtavio.mobad.template.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.ixtavio.mobad.template.shake.ClickListener;

/**
 * 扭一扭：以开始时手机绕长轴的倾角为基准，倾斜超过 range 度即触发；twoWay 时须在 duration 毫秒内先后倾向两侧。
 * 倾角按加速度计算：atan2(x, z)
 */
public class TiltSensor implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final TiltListener listener;
    private int range = 30;
    private int duration = 2000;
    private boolean twoWay = true;
    private boolean started;
    private boolean triggered;
    private float base = Float.NaN;
    private long positiveAt;
    private long negativeAt;

    public TiltSensor(Context context, TiltListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public boolean isAvailable() {
        return sensor != null;
    }

    public void setParams(int range, int duration, boolean twoWay) {
        this.range = range;
        this.duration = duration;
        this.twoWay = twoWay;
    }

    public void start() {
        if (sensor != null && !started && !triggered) {
            started = true;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (triggered || event.values == null || event.values.length < 3) {
            return;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.values[0], event.values[2]));
        if (Float.isNaN(base)) {
            base = angle;
            return;
        }
        listener.onTilt(base, angle);
        long now = SystemClock.elapsedRealtime();
        if (angle - base >= range) {
            positiveAt = now;
        } else if (base - angle >= range) {
            negativeAt = now;
        }
        boolean done = twoWay
                ? positiveAt > 0 && negativeAt > 0 && Math.abs(positiveAt - negativeAt) <= duration
                : positiveAt > 0 || negativeAt > 0;
        if (done) {
            triggered = true;
            stop();
            listener.onActionTriggered(ClickListener.TYPE_TILT, new int[]{(int) base, (int) angle});
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface TiltListener {
        void onTilt(float basePos, float nowPos);

        void onActionTriggered(int type, int[] pos);
    }
}
