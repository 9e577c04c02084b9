/*
 * Adds a shake overlay to a parent view showing the app icon, name and title. A tap on the overlay
 * or a detected shake becomes a player click on the owning true-view layout. Detection uses the
 * tilt measured by the accelerometer. hide() registers the sensor listener and show() unregisters
 * it. Both are synchronized with destroy(), which also removes the overlay. A stayTime other than
 * -1 destroys the overlay after that many milliseconds.
 */
package com.norvabex.sspsdk.card;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.ViewUtils;

class SharkViewImpl implements CardLayer {
    private LayerListener listener;
    private final View rootView;

    /**
     * Whether sensorListener is attached. It lets hide() and show() be called repeatedly without
     * registering twice or unregistering for no reason.
     */
    private boolean registered = false;
    private boolean destroyed = false;
    private final ShakeSensorListener sensorListener;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor gyroscope;
    private final Sensor magneticSensor;

    /**
     * 摇一摇。
     *
     * @param parent 将摇一摇的入口放在此View。
     * @param adInfo 广告数据。
     * @param stayTime 摇一摇入口存在时长，"-1"为无限制。
     */
    SharkViewImpl(ViewGroup parent, AdOrder adInfo, int stayTime) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.qy_layout_reward_full_shark_view,
                parent,
                false);
        QYNiceImageView appIcon =
                rootView.findViewById(R.id.qy_reward_shark_app_icon);
        // Inflated without attaching and then added so it fills the parent in both directions.
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        DimenUtils.setCornerRadius(appIcon, DimenUtils.dp2px(parent.getContext(), 10.0F));
        appIcon.setImageUrl(adInfo.getAppIcon());
        TextView shakeName = rootView.findViewById(R.id.qy_reward_shark_app_name);
        shakeName.setText(adInfo.getAppName());
        TextView shakeTitle = rootView.findViewById(R.id.qy_reward_shark_title);
        shakeTitle.setText(adInfo.getCreativeObject().optString("title"));

        // 传感器
        sensorListener = new ShakeSensorListener();
        sensorManager = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
        // All three sensors are fetched and later registered, but ShakeSensorListener acts only on
        // accelerometer events.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // -1 keeps the overlay until destroy() is called. Any other value schedules destroy() on
        // the main looper, so 5000 removes the overlay after five seconds.
        if (stayTime != -1) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            }, stayTime);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickBean clickBean = new ClickBean.ClickBeanBuilder()
                        .setClickArea(ClickArea.LAYER_GRAPHIC)
                        .setView(v)
                        .setLabel(ViewUtils.getViewLabel(v))
                        .build();
                // The listener must be a TrueViewLayout.LayerClickListener, because the cast
                // reaches through it to its owner. A tap is reported with the LAYER_GRAPHIC area
                // and the view's label.
                if (listener != null) {
                    ((TrueViewLayout.LayerClickListener) listener).owner.onPlayerClick(clickBean);
                }
            }
        });
    }

    @Override
    public synchronized void hide() {
        // Registration is skipped once the overlay is destroyed or already registered. reset
        // clears any old baseline, so detection starts from the first reading after registering.
        if (!registered && !destroyed) {
            sensorListener.reset();
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        registered = true;
    }

    @Override
    public synchronized void show() {
        if (registered) {
            // Unregistering with only the listener detaches it from all three sensors at once.
            sensorManager.unregisterListener(sensorListener);
            sensorListener.reset();
            registered = false;
        }
    }

    @Override
    public synchronized void destroy() {
        // Set first, so a later hide() can no longer register the sensors.
        destroyed = true;
        if (registered) {
            sensorManager.unregisterListener(sensorListener);
            sensorListener.reset();
            registered = false;
        }
        if (rootView != null) {
            ViewGroup parent = (ViewGroup)(rootView.getParent());
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void setListener(LayerListener listener) {
        this.listener = listener;
    }

    class ShakeSensorListener implements SensorEventListener {
        /**
         * Float.MAX_VALUE marks an angle that has not been read yet. firstAngle is the baseline
         * from the first reading after a reset; secondAngle is overwritten by every later reading.
         */
        private float firstAngle = Float.MAX_VALUE;
        private float secondAngle = Float.MAX_VALUE;

        public void reset() {
            firstAngle = Float.MAX_VALUE;
            secondAngle = Float.MAX_VALUE;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // The angle between the measured acceleration and the device z axis, in degrees.
                // Lying flat with gravity along z gives about 0, and standing upright gives about
                // 90.
                double L = Math.sqrt(x * x + y * y + z * z);
                float currentAngle = (float) Math.toDegrees((float) Math.acos(z / L));
                if (firstAngle == Float.MAX_VALUE) {
                    firstAngle = currentAngle;
                } else {
                    secondAngle = currentAngle;
                }

                boolean shakeOverThresh;
                if (firstAngle == Float.MAX_VALUE || secondAngle == Float.MAX_VALUE) {
                    shakeOverThresh = false;
                } else {
                    // 角度变化阈值，单位度
                    final float THRESH = 20.0f;
                    // The baseline stays fixed, so a slow tilt counts as well. Going from 0 to a
                    // reading of 25 degrees gives a difference of 25, which is over 20 and
                    // triggers; 15 would not.
                    shakeOverThresh = Math.abs(secondAngle - firstAngle) > THRESH;
                }
                if (shakeOverThresh) {
                    // reset makes the next reading a fresh baseline, so one large motion triggers
                    // once instead of on every later event. The phone then vibrates for 100 ms.
                    reset();
                    Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }
                    onShake(SharkViewImpl.this);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }

    /**
     * Reports a shake as a player click with the SHAKE area on the root view. With no listener
     * set, the shake is dropped even though the phone has already vibrated.
     */
    static void onShake(SharkViewImpl self) {
        if (self.listener != null) {
            ClickBean clickBean = new ClickBean.ClickBeanBuilder()
                    .setView(self.rootView)
                    .setClickArea(ClickArea.SHAKE)
                    .build();
            ((TrueViewLayout.LayerClickListener)(self.listener)).owner.onPlayerClick(clickBean);
        }
    }
}
