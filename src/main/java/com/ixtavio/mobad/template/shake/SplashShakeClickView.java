/*
 * Builds a splash-ad bottom bar whose button can be tapped or, on devices with an accelerometer,
 * triggered by shaking the phone. The constructor builds the whole view tree up front and keeps
 * the root invisible. updateTips then sets the button text and the shake tuning. startAnimation
 * plays an appear animation; when it ends, the hand animation, the optional breathing animation
 * and accelerometer listening begin. Sensor events go through handleSensor, which compares each
 * reading with a stored baseline and fires ClickListener.onShake at most once per instance.
 */
package com.ixtavio.mobad.template.shake;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.AnimUtil;
import com.ixtavio.mobad.template.cmn.FadingImageView;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;

import java.util.Map;

/**
 * One instance is both the view holder and its own sensor listener, so registerListener and
 * unregisterListener both pass this.
 */
public class SplashShakeClickView implements SensorEventListener , ISplashView {

    private final Context context;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout bottomLayout;
    private BaseTextView clickText;
    private RelativeLayout circleLayout;
    private ImageView handIcon;
    private FadingImageView circleLight;
    private BaseView clickView;
    private TextView tipText;
    private FadingImageView breathImage;
    private RoundCornerLayout effectView;

    private ClickListener clickListener;
    private Animator clickAnimator;
    private Animator breathAnimator;
    private Animator handAnimator;

    /**
     * Guards startAnimation so the appear animator and its end listener are set up only once per
     * instance.
     */
    private boolean started = false;
    private SensorManager sensorManager;
    /**
     * Minimum age in milliseconds of the baseline sample before it may be replaced; updateTips
     * overrides it only with a positive value.
     */
    private int shakeIntervalMs = 1000;
    private float lastAccelX, lastAccelY, lastAccelZ;
    /**
     * Time of the baseline from SystemClock.elapsedRealtime; 0 means there is no baseline yet, so
     * the next event only records one.
     */
    private long lastSampleTime = 0;
    /**
     * Compared against the change magnitude times 1000, so 13000 needs a change of 13 in sensor
     * units between the baseline and the current reading.
     */
    private int shakeThreshold = 13000;
    /**
     * Set on the first detected shake and never cleared, so later events are ignored even after
     * onResume registers the sensor again.
     */
    private boolean triggered = false;
    /**
     * Bottom padding in dp, converted to pixels when the content layout is built.
     */
    private int bottomPadding;
    private ShakeStyle shakeStyle;
    /**
     * Both flags are read once in the constructor and decide which views, animators and sensor
     * work exist for the life of the instance.
     */
    private boolean animEnabled;
    private boolean sensorEnabled;

    public SplashShakeClickView(Context context, ShakeStyle shakeStyle, int templateId) {
        this.context = context;
        this.shakeStyle = shakeStyle;
        // The padding must be set before initViews, which reads it.
        bottomPadding = dpForStyle(templateId);
        animEnabled = TemplateUtils.isLollipopOrLater();
        sensorEnabled = TemplateUtils.hasAccelerometer(context);
        initViews();
    }

    // Bottom padding in dp for the given template style.
    private int dpForStyle(int styleId) {
        // Example: templateId 3 gives 30 dp, 5 gives 42 dp, and an unlisted id such as 7 falls
        // through to 58 dp.
        switch (styleId) {
            case 0:
            case 1:
                return 42;
            case 3:
            case 4:
            case 11:
            case 12:
                return 30;
            case 5:
            case 9:
            case 10:
                return 42;
            default:
                return 58;
        }
    }

    private void handleSensor(SensorEvent event) {
        // Once a shake has fired, further readings are dropped without touching the baseline.
        if (triggered) return;
        // Fewer than three values cannot give an x, y, z delta, so such events are skipped.
        if (event == null || event.values == null || event.values.length < 3) return;
        // With no baseline, as after construction or stopSensor, this reading is stored and only
        // the next one is compared.
        if (lastSampleTime <= 0) {
            recordSample(event);
            return;
        }
        // Euclidean distance between the current and baseline readings. Example: deltas of 3, 4
        // and 12 give sqrt(9 + 16 + 144) = 13, and 13 * 1000 = 13000 meets the default threshold.
        double accel = Math.sqrt(Math.pow(event.values[0] - lastAccelX, 2)
                + Math.pow(event.values[1] - lastAccelY, 2)
                + Math.pow(event.values[2] - lastAccelZ, 2));
        // Copies of the baseline, used for the reported deltas and the log line.
        float prevX = lastAccelX, prevY = lastAccelY, prevZ = lastAccelZ;
        // A shake counts once the change against the last sample reaches the threshold
        if (accel * 1000 >= shakeThreshold) {
            triggered = true;
            if (clickListener != null) {
                // Each delta is scaled by 100 and truncated to int, so the example above reports
                // {300, 400, 1200}.
                clickListener.onShake(new int[]{
                        (int) (100 * (event.values[0] - prevX)),
                        (int) (100 * (event.values[1] - prevY)),
                        (int) (100 * (event.values[2] - prevZ))
                });
                LogUtils.debug("SplashShakeClickView", "xacc2:" + event.values[0] + ",yacc2:" + event.values[1] + ",zacc2:" + event.values[2] + ",xacc1:" + prevX + ",yacc1:" + prevY + ",zacc1:" + prevZ);
            }
            // Unregisters the listener and clears the baseline; with triggered set, detection
            // stays off for this instance.
            stopSensor();
        } else if (SystemClock.elapsedRealtime() - lastSampleTime >= shakeIntervalMs) {
            // Below the threshold, the baseline is refreshed only after shakeIntervalMs. With 1000
            // ms, a reading at 400 ms is still compared with the sample from 0 ms, so motion that
            // builds up within the interval still counts.
            recordSample(event);
        }
    }

    /**
     * Stores one reading as the baseline and stamps it with elapsed real time, which does not move
     * when the wall clock is changed.
     */
    private void recordSample(SensorEvent event) {
        lastAccelX = event.values[0];
        lastAccelY = event.values[1];
        lastAccelZ = event.values[2];
        lastSampleTime = SystemClock.elapsedRealtime();
    }

    /**
     * Builds the tree: a root holding a padded content layout, an 84 dp bottom strip with the
     * 312x60 dp click button and an optional breathing image, and above the strip a tip text
     * topped by a 110 dp hand circle.
     */
    private void initViews() {
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setPadding(0, 0, 0, DensityUtil.dpToPx(context, bottomPadding));
        rootLayout.addView(contentLayout, contentParams);
        // The root stays invisible here; startAnimation hands it to the appear animator.
        rootLayout.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 84f));
        bottomLayout = new RelativeLayout(context);
        // Generated ids are needed for the RelativeLayout rules: tipText is placed ABOVE this
        // strip, and effectView aligns to clickView's id.
        bottomLayout.setId(View.generateViewId());
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(bottomLayout, bottomParams);

        clickView = new BaseView(context);
        clickView.setId(View.generateViewId());
        RelativeLayout.LayoutParams clickParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 312f), DensityUtil.dpToPx(context, 60f));
        clickParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Drawable clickDrawable = context.getResources().getDrawable(R.drawable.opos_mobad_drawable_splash_click);
        clickView.setBackground(clickDrawable);
        bottomLayout.addView(clickView, clickParams);

        clickText = ShakeTextFactory.createButtonText(context);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        clickView.addView(clickText, textLp);

        // The breathing image exists only for SHAKE_BREATH, which is also the only case in which
        // breathAnimator is created.
        if (shakeStyle == ShakeStyle.SHAKE_BREATH) {
            breathImage = new FadingImageView(context);
            RelativeLayout.LayoutParams breathParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 334f), DensityUtil.dpToPx(context, 80f));
            breathParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            breathImage.setImageResource(R.drawable.opos_mobad_btn_fading);
            breathImage.setScaleType(ImageView.ScaleType.FIT_XY);
            breathImage.setMaxSize(DensityUtil.dpToPx(context, 80f));
            breathImage.setMinSize(DensityUtil.dpToPx(context, 30f));
            bottomLayout.addView(breathImage, breathParams);
        }

        tipText = new TextView(context);
        tipText.setId(View.generateViewId());
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        // Prompt text to shake the phone; it stays hidden unless updateTips finds an
        // accelerometer.
        tipText.setText("摇动手机");
        RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // circleLayout is in turn placed ABOVE this text, so from the bottom up the column reads
        // strip, tip text, circle.
        tipLp.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
        tipLp.bottomMargin = DensityUtil.dpToPx(context, 12f);
        tipText.setTextColor(-1);
        TemplateUtils.applyTextStroke(tipText);
        tipText.setVisibility(View.GONE);
        contentLayout.addView(tipText, tipLp);

        circleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 110f), DensityUtil.dpToPx(context, 110f));
        circleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleParams.addRule(RelativeLayout.ABOVE, tipText.getId());
        contentLayout.addView(circleLayout, circleParams);
        // The circle is hidden until updateTips runs on a device with an accelerometer.
        circleLayout.setVisibility(View.GONE);

        ImageView circleBg = new ImageView(context);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 84f), DensityUtil.dpToPx(context, 84f));
        bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleBg.setBackgroundResource(R.drawable.opos_mobad_bg_cricle_black);
        circleLayout.addView(circleBg, bgParams);

        circleLight = new FadingImageView(context);
        RelativeLayout.LayoutParams lightParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 110f), DensityUtil.dpToPx(context, 110f));
        lightParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLight.setScaleType(ImageView.ScaleType.FIT_XY);
        circleLight.setImageResource(R.drawable.opos_mobad_bg_circle_light);
        circleLight.setMinSize(DensityUtil.dpToPx(context, 28f));
        circleLight.setMaxSize(DensityUtil.dpToPx(context, 110f));
        circleLayout.addView(circleLight, lightParams);

        handIcon = new ImageView(context);
        handIcon.setImageResource(R.drawable.opos_mobad_icon_hand);
        handIcon.setScaleType(ImageView.ScaleType.CENTER);
        // The hand icon reuses bgParams, so it is centered over the 84 dp black circle.
        circleLayout.addView(handIcon, bgParams);

        // Animators exist only when animEnabled; the appear listener in startAnimation relies on
        // this when it starts handAnimator.
        if (animEnabled) initAnimations();
    }

    private void initAnimations() {
        // Transparent layer with 60 dp rounded corners, laid over the click button's bounds.
        effectView = new RoundCornerLayout(context);
        RelativeLayout.LayoutParams effectLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        effectLp.addRule(RelativeLayout.ALIGN_LEFT, clickView.getId());
        effectLp.addRule(RelativeLayout.ALIGN_RIGHT, clickView.getId());
        effectLp.addRule(RelativeLayout.ALIGN_TOP, clickView.getId());
        effectLp.addRule(RelativeLayout.ALIGN_BOTTOM, clickView.getId());
        effectLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        effectView.setBackgroundColor(0);
        effectView.setCornerRadius(DensityUtil.dpToPx(context, 60f));
        bottomLayout.addView(effectView, effectLp);

        handAnimator = AnimUtil.createCircleHandAnimator(handIcon);
        // breathImage is non-null here because both it and this branch depend on SHAKE_BREATH.
        if (shakeStyle == ShakeStyle.SHAKE_BREATH) {
            breathAnimator = AnimUtil.createBreathAnimator(breathImage);
        }
    }

    /**
     * Leaves the manager alone when none is held, but always clears the baseline, so the first
     * reading after a restart becomes a fresh baseline.
     */
    private void stopSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        lastAccelZ = lastAccelY = lastAccelX = 0;
        lastSampleTime = 0;
    }

    private void startSensor() {
        // Returns early while a manager is held, so onResume after the appear animation does not
        // register twice.
        if (sensorManager != null) return;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer the manager stays set, but no listener is registered.
        if (accel == null) return;
        // SENSOR_DELAY_GAME delivers readings faster than the default rate, which keeps the
        // interval timing fine-grained.
        sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void setTouchListener(MockEventListener listener) {
        // Mock events are routed to the click button.
        clickView.setMockEventListener(listener);
    }

    @Override
    public void setClickListener(ClickListener listener) {
        // One listener object serves as the touch, click and shake callback; without one, a shake
        // is still consumed but nothing is reported.
        clickListener = listener;
        clickView.setOnTouchListener(listener);
        clickView.setOnClickListener(listener);
    }

    @Override
    public void updateTips(String tips, int intervalMs, int threshold, Map<String, String> map) {
        // With an accelerometer the shake prefix is added, and the click word is added only if it
        // is missing. Example: "X" becomes "摇动或点击X" and "点击X" also becomes "摇动或点击X". The circle
        // and tip text appear too.
        if (sensorEnabled) {
            if (!TextUtils.isEmpty(tips) && tips.contains("点击")) {
                clickText.setText("摇动或" + tips);
            } else {
                clickText.setText("摇动或点击" + tips);
            }
            circleLayout.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
        } else {
            // Without an accelerometer only the click word is added, and only when it is missing.
            if (!TextUtils.isEmpty(tips) && tips.contains("点击")) {
                clickText.setText(tips);
            } else {
                clickText.setText("点击" + tips);
            }
        }
        // Non-positive values keep the current tuning, so passing 0 leaves the 1000 ms interval
        // and 13000 threshold in place.
        if (intervalMs > 0) shakeIntervalMs = intervalMs;
        if (threshold > 0) shakeThreshold = threshold;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void startAnimation() {
        // Below Lollipop nothing starts, and started stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        if (started) return;
        started = true;
        if (animEnabled) {
            clickAnimator = AnimUtil.createAppearAnimator(rootLayout);
            clickAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The hand animation and listening begin only after the appear animation ends;
                    // handAnimator is non-null here because this listener exists only when
                    // animEnabled.
                    if (sensorEnabled) {
                        handAnimator.start();
                        startSensor();
                    }
                    if (shakeStyle == ShakeStyle.SHAKE_BREATH) breathAnimator.start();
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            clickAnimator.start();
        }
    }

    @Override
    public void onPause() {
        // Stopping clears the baseline, so after onResume the first reading starts a new
        // comparison instead of being measured against a sample from before the pause.
        if (sensorEnabled) stopSensor();
        if (breathAnimator != null) breathAnimator.pause();
    }

    @Override
    public void onResume() {
        // startSensor checks only for a held manager, so onResume registers the sensor even if the
        // appear animation has not finished.
        if (sensorEnabled) startSensor();
        if (breathAnimator != null) breathAnimator.resume();
    }

    @Override
    public void release() {
        // end() moves each animator to its final state before the views are removed.
        if (clickAnimator != null) clickAnimator.end();
        if (breathAnimator != null) breathAnimator.end();
        if (handAnimator != null) handAnimator.end();
        stopSensor();
        // The children are detached, but the root itself is still what getView returns.
        if (rootLayout != null) rootLayout.removeAllViews();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        handleSensor(event);
    }

}
