package com.elravo.adn.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elravo.adn.extend.constant.SplashAdConstant.InteractionStyle;
import com.elravo.adn.extend.view.multislide.SlideShakeView;
import com.elravo.adn.extend.view.rotaion.ShakeRotationView;
import com.elravo.adn.extend.view.shake.ShakeSplashView;
import com.elravo.adn.extend.view.slidelp.SlideLpView;
import com.elravo.adn.extend.view.slideunlock.SlideUnlockView;
import com.elravo.adn.extend.view.slideunlock.SlideUnlockView2;
import com.elravo.sdk.business.engine.AdEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashInteractionViewsTest {

    private Activity activity;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private final int[] shakes = new int[1];
    private final int[] unlocks = new int[1];
    private final InteractiveCallback callback = new InteractiveCallback() {
        @Override
        public void onShake(ShakeParams params) {
            shakes[0]++;
        }

        @Override
        public void onMultipleBtnClick(String clickData, int index) {
        }

        @Override
        public void onSlideUnlock() {
            unlocks[0]++;
        }

        @Override
        public String getInteractTipText() {
            return null;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdEngine(activity.getApplication(), null);
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
    }

    private void show(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(Sensor sensor, long timeNs, float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setTimestamp(timeNs).setValues(new float[]{x, y, z}).build());
    }

    @Test
    public void shakeViewFiresOnceTheAccelerationPassesTheThreshold() {
        ShakeSplashView view = new ShakeSplashView(activity);
        view.bind(callback, "{\"acceleration\":10}", true);
        show(view);

        send(accelerometer, 1, 0, 0, 9.8f + 6);
        send(gyroscope, 2, 3, 3, 3);
        assertEquals(0, shakes[0]);
        send(accelerometer, 3, 0, 0, 9.8f + 12);
        assertEquals(1, shakes[0]);
    }

    @Test
    public void rotationViewFiresOnceTheTurnReachesTheAngle() {
        ShakeRotationView view = new ShakeRotationView(activity);
        ShakeRotationView.ShakeRotationParams params = new ShakeRotationView.ShakeRotationParams();
        params.interactionStyle = InteractionStyle.SHAKE_ROTATION_TURN;
        params.rotationAngle = 30;
        view.showAd(callback, params, false);
        show(view);

        long step = 100_000_000L;
        send(gyroscope, step, 0, 2, 0);
        send(gyroscope, 2 * step, 5, 2, 5);
        send(gyroscope, 3 * step, 0, 2, 0);
        assertEquals(0, shakes[0]);
        send(gyroscope, 4 * step, 0, 2, 0);
        assertEquals(1, shakes[0]);
    }

    private void slide(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void slideUnlockViewsFireOnAFullSlideOnly() {
        ExtendBaseCreateParams vertical = new ExtendBaseCreateParams();
        vertical.slideUnlockType = InteractionStyle.SLIDE_UNLOCK_VERTICAL.value;
        ExtendBaseCreateParams horizontal = new ExtendBaseCreateParams();
        horizontal.slideUnlockType = InteractionStyle.SLIDE_UNLOCK_HORIZONTAL.value;
        SlideUnlockView2.SlideUnlockParams withButton = new SlideUnlockView2.SlideUnlockParams();
        for (ExtendBaseCreateParams params : new ExtendBaseCreateParams[]{vertical, horizontal, withButton}) {
            params.context = activity;
            params.callback = callback;
            unlocks[0] = 0;
            View view = params == withButton ? new SlideUnlockView2(withButton) : new SlideUnlockView(params);
            show(view);
            float y = view.getHeight() - 5;
            boolean sideways = params == horizontal;

            slide(view, 200, y, sideways ? 230 : 200, sideways ? y : y - 30);
            assertEquals(params.slideUnlockType, 0, unlocks[0]);
            slide(view, 200, y, sideways ? 400 : 200, sideways ? y : y - 300);
            assertEquals(params.slideUnlockType, 1, unlocks[0]);
        }
    }

    @Test
    public void slideUnlockViewOfTheLandingTypeBuildsAndUnlocksOnAFullSlide() {
        ExtendBaseCreateParams params = new ExtendBaseCreateParams();
        params.context = activity;
        params.callback = callback;
        params.slideUnlockType = InteractionStyle.SLIDE_UNLOCK_VERTICAL_LP.value;
        SlideUnlockView view = new SlideUnlockView(params);
        show(view);
        float y = view.getHeight() - 5;
        slide(view, 200, y, 200, y - 300);
        assertEquals(1, unlocks[0]);
    }

    @Test
    public void slideShakeViewCanBeAttachedAgain() {
        SlideShakeView view = new SlideShakeView(activity, callback, 3000, true);
        show(view);
        show(new FrameLayout(activity));
        show(view);
        assertTrue(view.isAttachedToWindow());
        show(new FrameLayout(activity));
    }

    @Test
    public void slideUpOpensTheLandingPageAndATapUnlocks() {
        SlideLpView.SlideLpParams params = new SlideLpView.SlideLpParams();
        params.context = activity;
        params.callback = callback;
        params.bannerCanClick = true;
        params.landingUrl = "https://example.com/lp";
        float[] offset = new float[1];
        params.slideListener = new SlideLpView.SlideListener() {
            public void onSlideOffset(float value) {
                offset[0] = value;
            }

            public void onSlideFinished(boolean isSlideSuccess, long startTime, long endTime) {
            }
        };
        SlideLpView view = new SlideLpView(params);
        show(view);
        float y = view.getHeight() - 5;
        slide(view, 200, y, 200, y - 10);
        assertEquals(1, unlocks[0]);
        slide(view, 200, y, 200, y - 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, unlocks[0]);
        assertEquals(1f, offset[0], 0.01f);
    }
}
