/*
 * Builds a compact splash-ad button with a hand icon inline beside an arrowed label, which accepts
 * a tap or, with an accelerometer, a shake. The view tree is built in the constructor with a fixed
 * 30 dp bottom padding and kept invisible. updateTips sets the label, reveals the hand icon and
 * tunes the shake detector. startAnimation plays an appear animation and, when it ends, starts the
 * hand animation and accelerometer listening. handleSensor compares each reading with a baseline
 * that is refreshed at most once per interval, and reports the first shake through
 * ClickListener.onShake, after which the sensor is unregistered.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.log.LogUtils;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.AnimUtil;
import com.ixtavio.mobad.template.cmn.ClickLinearLayout;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;

import java.util.Map;

/**
 * The instance is its own SensorEventListener, so registering and unregistering pass this.
 */
public class SplashShakeInClickView implements SensorEventListener, ISplashView {

    private final Context context;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout bottomLayout;
    private BaseTextView tipText;
    private ClickLinearLayout clickLayout;
    private ImageView handIcon;
    private RoundCornerLayout effectView;

    private Animator handAnimator;
    private Animator clickAnimator;
    private ClickListener clickListener;

    /**
     * Makes startAnimation run its setup once; it stays false if the API level check returns
     * early.
     */
    private boolean started = false;
    private SensorManager sensorManager;
    /**
     * Baseline refresh interval in milliseconds; only a positive value from updateTips replaces
     * it.
     */
    private int shakeIntervalMs = 1000;
    private float lastAccelX, lastAccelY, lastAccelZ;
    /**
     * Zero marks a missing baseline, which the next sensor event fills in.
     */
    private long lastSampleTime = 0;
    /**
     * Measured against the change magnitude times 1000, so the default needs a change of 13
     * between the baseline and the current reading.
     */
    private int shakeThreshold = 13000;
    /**
     * Latches after the first shake; nothing resets it, so each instance reports at most one
     * shake.
     */
    private boolean triggered = false;
    private boolean animEnabled;
    private int bottomPadding;
    private boolean sensorEnabled;

    public SplashShakeInClickView(Context context) {
        this.context = context;
        // A fixed 30 dp, set before initViews reads it.
        bottomPadding = 30;
        animEnabled = TemplateUtils.isLollipopOrLater();
        sensorEnabled = TemplateUtils.hasAccelerometer(context);
        initViews();
    }

    private void handleSensor(SensorEvent event) {
        // After a shake, readings are ignored and the baseline is left as it is.
        if (triggered) return;
        if (event == null || event.values == null || event.values.length < 3) return;
        // With no baseline yet, this reading becomes one and is not compared.
        if (lastSampleTime <= 0) {
            recordSample(event);
            return;
        }
        // Distance between readings. Example: deltas 6, 8 and 0 give sqrt(36 + 64) = 10, and 10 *
        // 1000 = 10000 falls short of 13000, so no shake.
        double accel = Math.sqrt(Math.pow(event.values[0] - lastAccelX, 2)
                + Math.pow(event.values[1] - lastAccelY, 2)
                + Math.pow(event.values[2] - lastAccelZ, 2));
        float prevX = lastAccelX, prevY = lastAccelY, prevZ = lastAccelZ;
        // A shake counts once the change against the last sample reaches the threshold
        if (accel * 1000 >= shakeThreshold) {
            triggered = true;
            if (clickListener != null) {
                // Deltas are multiplied by 100 and truncated, so deltas of 3, 4 and 12 are
                // reported as {300, 400, 1200}.
                clickListener.onShake(new int[]{
                        (int) (100 * (event.values[0] - prevX)),
                        (int) (100 * (event.values[1] - prevY)),
                        (int) (100 * (event.values[2] - prevZ))
                });
                LogUtils.debug("SplashShakeInClickView", "xacc2:" + event.values[0] + ",yacc2:" + event.values[1] + ",zacc2:" + event.values[2] + ",xacc1:" + prevX + ",yacc1:" + prevY + ",zacc1:" + prevZ);
            }
            // Unregistering and clearing the baseline ends detection; triggered keeps it ended.
            stopSensor();
        } else if (SystemClock.elapsedRealtime() - lastSampleTime >= shakeIntervalMs) {
            // The baseline moves only once it is shakeIntervalMs old, so a change that builds up
            // over several readings within the interval can still reach the threshold.
            recordSample(event);
        }
    }

    /**
     * Copies x, y and z and the elapsed real time as the new baseline.
     */
    private void recordSample(SensorEvent event) {
        lastAccelX = event.values[0];
        lastAccelY = event.values[1];
        lastAccelZ = event.values[2];
        lastSampleTime = SystemClock.elapsedRealtime();
    }

    /**
     * Builds a root with a padded content layout and an 84 dp bottom strip, which holds a centered
     * 312x60 dp horizontal button with the hand icon and the label.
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
        // The root stays invisible until startAnimation hands it to the appear animator.
        rootLayout.setVisibility(View.INVISIBLE);
        // Children of the content layout may draw outside its bounds.
        contentLayout.setClipChildren(false);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 84f));
        bottomLayout = new RelativeLayout(context);
        bottomLayout.setId(View.generateViewId());
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(bottomLayout, bottomParams);

        clickLayout = new ClickLinearLayout(context);
        clickLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams clickParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 312f), DensityUtil.dpToPx(context, 60f));
        clickParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Drawable clickDrawable = context.getResources().getDrawable(R.drawable.opos_mobad_drawable_splash_click);
        clickLayout.setBackground(clickDrawable);
        // 13 dp side padding keeps the icon and label away from the rounded edges, and centered
        // gravity groups them in the middle.
        clickLayout.setPadding(DensityUtil.dpToPx(context, 13f), 0, DensityUtil.dpToPx(context, 13f), 0);
        clickLayout.setGravity(Gravity.CENTER);
        bottomLayout.addView(clickLayout, clickParams);

        handIcon = new ImageView(context);
        LinearLayout.LayoutParams handParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(context, 20f), DensityUtil.dpToPx(context, 20f));
        handParams.gravity = Gravity.CENTER_VERTICAL;
        handParams.rightMargin = DensityUtil.dpToPx(context, 6f);
        handIcon.setImageResource(R.drawable.opos_mobad_icon_hand);
        handIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The hand icon stays hidden until updateTips runs on a device with an accelerometer.
        handIcon.setVisibility(View.GONE);
        clickLayout.addView(handIcon, handParams);

        tipText = new BaseTextView(context);
        // The size is given in pixels after converting 18 dp, which matches an 18 dp text size.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 18f));
        tipText.setTextColor(-1);
        tipText.setGravity(Gravity.CENTER);
        tipText.setEllipsize(TextUtils.TruncateAt.END);
        tipText.setSingleLine();
        Drawable arrowDrawable = context.getResources().getDrawable(R.drawable.opos_mobad_splash_right_side_arrow);
        // The bounds make the arrow 9 dp wide and 16 dp tall, offset 6 dp from the text and 1 dp
        // down; the 9 dp right padding leaves room for it.
        arrowDrawable.setBounds(DensityUtil.dpToPx(context, 6f), DensityUtil.dpToPx(context, 1f),
                DensityUtil.dpToPx(context, 15f), DensityUtil.dpToPx(context, 17f));
        tipText.setCompoundDrawables(null, null, arrowDrawable, null);
        tipText.setPadding(0, 0, DensityUtil.dpToPx(context, 9f), 0);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        clickLayout.addView(tipText, textParams);

        // Animators are created only when animEnabled, which the appear listener depends on when
        // it starts handAnimator.
        if (animEnabled) initAnimations();
    }

    private void initAnimations() {
        // Transparent overlay with 60 dp rounded corners, added to the bottom strip.
        effectView = new RoundCornerLayout(context);
        RelativeLayout.LayoutParams effectLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        effectLp.addRule(RelativeLayout.ALIGN_LEFT, clickLayout.getId());
        effectLp.addRule(RelativeLayout.ALIGN_RIGHT, clickLayout.getId());
        effectLp.addRule(RelativeLayout.ALIGN_TOP, clickLayout.getId());
        effectLp.addRule(RelativeLayout.ALIGN_BOTTOM, clickLayout.getId());
        effectLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        effectView.setBackgroundColor(0);
        effectView.setCornerRadius(DensityUtil.dpToPx(context, 60f));
        bottomLayout.addView(effectView, effectLp);

        handAnimator = AnimUtil.createInlineHandAnimator(handIcon);
    }

    /**
     * Unregisters when a manager is held, and always clears the baseline so a later restart begins
     * with a fresh sample.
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
        // Already listening, so a second registration is avoided.
        if (sensorManager != null) return;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // If there is no accelerometer, the manager is kept but nothing is registered.
        if (accel == null) return;
        sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void setTouchListener(MockEventListener listener) {
        // Mock events go to the button layout.
        clickLayout.setMockEventListener(listener);
    }

    @Override
    public void setClickListener(ClickListener listener) {
        // The same listener receives touches, clicks and the shake callback.
        clickListener = listener;
        clickLayout.setOnTouchListener(listener);
        clickLayout.setOnClickListener(listener);
    }

    @Override
    public void updateTips(String tips, int intervalMs, int threshold, Map<String, String> map) {
        // With an accelerometer the label gets the shake prefix, and the click word is added only
        // if tips lacks it. Example: "X" and "点击X" both become "摇动或点击X". The hand icon is also
        // shown.
        if (sensorEnabled) {
            if (!TextUtils.isEmpty(tips) && tips.contains("点击")) {
                tipText.setText("摇动或" + tips);
            } else {
                tipText.setText("摇动或点击" + tips);
            }
            handIcon.setVisibility(View.VISIBLE);
        } else {
            // Without an accelerometer only the click word is added, and only when it is missing.
            if (!TextUtils.isEmpty(tips) && tips.contains("点击")) {
                tipText.setText(tips);
            } else {
                tipText.setText("点击" + tips);
            }
        }
        // Zero or negative arguments leave the interval and threshold unchanged.
        if (intervalMs > 0) shakeIntervalMs = intervalMs;
        if (threshold > 0) shakeThreshold = threshold;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void startAnimation() {
        // On older platforms the view is left as built, with no appear animation.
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
                    // Listening starts only after the appear animation ends; handAnimator exists
                    // here because animEnabled was true.
                    if (sensorEnabled) {
                        handAnimator.start();
                        startSensor();
                    }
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
        // Stopping clears the baseline, so readings from before the pause are never compared with
        // later ones.
        if (sensorEnabled) stopSensor();
    }

    @Override
    public void onResume() {
        // Registers again even before the appear animation has ended, since startSensor checks
        // only for a held manager.
        if (sensorEnabled) startSensor();
    }

    @Override
    public void release() {
        // end() puts each animator in its final state before the views are removed.
        if (clickAnimator != null) clickAnimator.end();
        if (handAnimator != null) handAnimator.end();
        stopSensor();
        // Only the children are removed; getView still returns the emptied root.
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
