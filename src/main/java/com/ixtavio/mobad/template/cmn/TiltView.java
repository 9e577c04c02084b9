package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.template.TemplateView;

/**
 * 扭一扭互动：手机绕竖轴倾斜超过设定角度（twoWay 时左右皆可）即按广告点击上报一次
 */
public class TiltView implements SensorEventListener {

    private final TextView view;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private TemplateView.TemplateListener listener;
    private int degree = 30;
    private boolean twoWay = true;
    private boolean fired;

    public TiltView(Context context) {
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public View getView() {
        return view;
    }

    public boolean isAvailable() {
        return sensor != null;
    }

    public void setListener(TemplateView.TemplateListener listener) {
        this.listener = listener;
    }

    public void setTiltParams(int time, int degree, boolean twoWay, String text) {
        this.degree = degree;
        this.twoWay = twoWay;
        view.setText(text);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.values[0], event.values[2]));
        boolean past = twoWay ? Math.abs(angle) >= degree : angle >= degree;
        if (past && !fired && listener != null) {
            fired = true;
            listener.onAdClick(view, new int[4]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void release() {
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
        listener = null;
    }
}
