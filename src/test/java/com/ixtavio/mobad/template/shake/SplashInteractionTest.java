package com.ixtavio.mobad.template.shake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashInteractionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> fired = new ArrayList<>();
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    private final ClickListener listener = new ClickListener() {
        @Override
        public void onAction(int type, int[] values) {
            fired.add("action " + type);
        }

        @Override
        public void onShake(int[] values) {
            fired.add("shake " + values[0]);
        }
    };

    @Before
    public void sensors() {
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    private void accelerate(float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(1).setValues(new float[]{x, y, z}).build());
    }

    @Test
    public void shakePastTheThresholdFiresOnce() {
        SplashShakeClickView view = new SplashShakeClickView(context, ShakeStyle.SHAKE, 0);
        view.setClickListener(listener);
        view.updateTips("点击跳转", 1000, 13000, Collections.emptyMap());
        view.startAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        accelerate(0f, 0f, 9.8f);
        accelerate(12f, 0f, 9.8f);
        assertEquals("[]", fired.toString());
        accelerate(14f, 0f, 9.8f);
        accelerate(-14f, 0f, 9.8f);
        assertEquals("[shake 1400]", fired.toString());
    }

    @Test
    public void tiltPastTheAngleFiresTheAdClick() {
        TiltSplashView view = new TiltSplashView(context);
        view.setClickListener(listener);
        view.bindData("点击跳转", 2000, 30, Collections.singletonMap("EXT_PARAM_KEY_TILT_TWOWAY", "false"));
        view.onVisible();

        accelerate(0f, 0f, 9.8f);
        accelerate(4f, 0f, 9.8f);
        assertEquals("[]", fired.toString());
        accelerate(9.8f, 0f, 2f);
        assertEquals("[action " + ClickListener.TYPE_TILT + "]", fired.toString());
    }
}
