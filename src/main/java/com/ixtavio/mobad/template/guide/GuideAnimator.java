package com.ixtavio.mobad.template.guide;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixtavio.mobad.template.shake.ClickListener;

/**
 * 前倾引导：以开始时手机的前后倾角为基准，随倾斜更新进度，前倾超过 range 度即触发一次。倾角按加速度计算：atan2(y, z)
 */
public class GuideAnimator implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final ViewLifecycle lifecycle;
    private int range = 35;
    private boolean started;
    private boolean triggered;
    private float base = Float.NaN;

    public GuideAnimator(Context context, ViewLifecycle lifecycle) {
        this.lifecycle = lifecycle;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * @param range    触发角度
     * @param duration 引导时长（毫秒）
     */
    public void configure(int range, int duration) {
        this.range = range;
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
        float angle = (float) Math.toDegrees(Math.atan2(event.values[1], event.values[2]));
        if (Float.isNaN(base)) {
            base = angle;
            return;
        }
        lifecycle.updateSlideProgress(base, angle);
        if (base - angle >= range) {
            triggered = true;
            stop();
            lifecycle.triggerAction(ClickListener.TYPE_SLIDE, new int[]{(int) base, (int) angle});
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface ViewLifecycle {
        void updateSlideProgress(float down, float up);

        void triggerAction(int actionType, int[] values);
    }
}
