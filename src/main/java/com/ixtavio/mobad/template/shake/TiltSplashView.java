/*
 * Builds a splash-ad overlay with a bottom click button, a "tilt" hint and a small phone icon, and
 * connects it to a TiltSensor so that tilting the device or tapping counts as an ad click. The
 * sensor calls back into onTilt, which moves the phone and flash views with the tilt, and into
 * onActionTriggered, which reports the click through the ClickListener. The lifecycle methods
 * onVisible, onHidden, onForeground and destroy start and stop the sensor and the looping intro
 * animation. bindData sets the tilt range, duration and one-way or two-way mode, and it can start
 * the animation only once onVisible has set the shown flag.
 */
package com.ixtavio.mobad.template.shake;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.sensor.TiltSensor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class TiltSplashView implements ISplashView, TiltSensor.TiltListener {
    private Context context;

    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout buttonContainer;
    private RelativeLayout phoneContainer;
    private RelativeLayout phoneLayout;
    private TextView hintText;
    private ImageView phoneIcon;
    private BaseView clickButton;
    private BaseTextView clickText;

    private AnimatorSet animatorSet;

    private RoundCornerLayout leftFlash;
    private RoundCornerLayout rightFlash;

    /**
     * Set once by the first onVisible call, so the sensor and animation start only once per view;
     * bindData also checks it so it does not start animation before the view is shown.
     */
    private boolean shown = false;
    /**
     * Holds the most recent accepted tilt reading from onTilt; its sign decides which side
     * alignPhoneRotation shows when a click fires.
     */
    float lastTilt;
    /**
     * Makes the animation branch in bindData run at most once.
     */
    private boolean animationStarted = false;
    /**
     * Checked by every callback and by the animation loop, so nothing touches the views after
     * destroy().
     */
    private boolean destroyed = false;

    /**
     * Default tilt range in degrees; bindData replaces it only with a positive value. onTilt
     * divides by it, so it is never zero.
     */
    private int tiltRange = 30;
    private int tiltDurationMs = 2000;
    private boolean twoWay = true;

    private TiltSensor tiltSensor;
    private ClickListener clickListener;
    private int bottomPaddingDp;
    /**
     * Both flags are fixed in the constructor. animatorSet and tiltSensor exist only when they
     * allow it, and every use of them sits behind these checks.
     */
    private boolean animationEnabled;
    private boolean sensorAvailable;

    public TiltSplashView(Context context) {
        this.context = context;
        this.bottomPaddingDp = 42;
        // The flags must be set before initViews, because that method uses them to decide whether
        // to create the sensor and the animation.
        this.animationEnabled = TemplateUtils.isLollipopOrLater();
        this.sensorAvailable = TemplateUtils.hasShakeSensors(context);
        initViews();
    }

    private void initViews() {
        this.rootLayout = new RelativeLayout(context);
        this.contentLayout = new RelativeLayout(context);
        // Hierarchy: root holds a 260dp content area with 42dp bottom padding; inside it, the
        // button row sits at the bottom, the hint sits above the button row, and the phone
        // container sits above the hint.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 260));
        contentLayout.setPadding(0, 0, 0, DensityUtil.dip2px(context, bottomPaddingDp));
        rootLayout.addView(contentLayout, contentLayoutParams);
        // The root starts invisible; nothing here makes it visible again.
        rootLayout.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams buttonContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 84));
        this.buttonContainer = new RelativeLayout(context);
        // Generated ids are needed because the RelativeLayout ABOVE rules below refer to sibling
        // views by id.
        buttonContainer.setId(View.generateViewId());
        buttonContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(buttonContainer, buttonContainerLayoutParams);

        this.clickButton = new BaseView(context);
        clickButton.setId(View.generateViewId());
        RelativeLayout.LayoutParams clickButtonLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 312), DensityUtil.dip2px(context, 60));
        clickButtonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        Drawable clickDrawable = context.getResources().getDrawable(R.drawable.opos_mobad_drawable_splash_click);
        clickButton.setBackground(clickDrawable);
        buttonContainer.addView(clickButton, clickButtonLayoutParams);

        this.clickText = new BaseTextView(context);
        clickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context, 18));
        clickText.setTextColor(0xffffffff);
        clickText.setGravity(Gravity.CENTER);
        clickText.setEllipsize(TextUtils.TruncateAt.END);
        clickText.setSingleLine();
        clickText.setPadding(DensityUtil.dip2px(context, 34), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 34), DensityUtil.dip2px(context, 16));
        Drawable arrowDrawable = context.getResources().getDrawable(R.drawable.opos_mobad_splash_right_side_arrow2);
        // setCompoundDrawables draws a drawable only if its bounds are set, so the arrow gets an
        // explicit 16x24dp box, offset 1dp down.
        arrowDrawable.setBounds(DensityUtil.dip2px(context, 0), DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 25));
        clickText.setCompoundDrawables(null, null, arrowDrawable, null);
        RelativeLayout.LayoutParams clickTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clickTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        clickButton.addView(clickText, clickTextLayoutParams);

        this.hintText = new TextView(context);
        hintText.setId(View.generateViewId());
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        hintText.setText("倾斜手机");
        RelativeLayout.LayoutParams hintTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintTextLayoutParams.addRule(RelativeLayout.ABOVE, buttonContainer.getId());
        hintTextLayoutParams.bottomMargin = DensityUtil.dip2px(context, 12);
        hintTextLayoutParams.topMargin = DensityUtil.dip2px(context, 12);
        hintText.setTextColor(0xffffffff);
        TemplateUtils.applyTextStroke(hintText);
        // The hint and the phone container stay invisible until bindData runs with a tilt sensor
        // present; without a sensor only the click button shows.
        hintText.setVisibility(View.INVISIBLE);
        contentLayout.addView(hintText, hintTextLayoutParams);

        phoneContainer = new RelativeLayout(context);
        phoneContainer.setPadding(0, 0, 0, DensityUtil.dip2px(context, 4));
        RelativeLayout.LayoutParams phoneContainerLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 84), DensityUtil.dip2px(context, 84));
        phoneContainerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneContainerLayoutParams.addRule(RelativeLayout.ABOVE, hintText.getId());
        contentLayout.addView(phoneContainer, phoneContainerLayoutParams);
        phoneContainer.setVisibility(View.INVISIBLE);

        this.phoneLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams phoneLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 48));
        phoneLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        phoneLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        phoneContainer.addView(phoneLayout, phoneLayoutParams);

        this.phoneIcon = new ImageView(context);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 48));
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        phoneIcon.setImageResource(R.drawable.opos_mobad_phone);
        phoneIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        phoneLayout.addView(phoneIcon, iconLayoutParams);

        // Each flash is a translucent white rounded overlay the same size as the phone icon, and
        // it starts fully transparent.
        leftFlash = new RoundCornerLayout(context);
        leftFlash.setRadius(DensityUtil.dip2px(context, 6));
        leftFlash.setBackgroundColor(Color.argb(153, 255, 255, 255));
        RelativeLayout.LayoutParams leftFlashLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 48));
        leftFlashLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Pivot at the left edge, so scaleX grows the left flash outward from the left; the right
        // flash uses its own 30dp width as pivot and grows from the right.
        leftFlash.setPivotX(0);
        leftFlash.setAlpha(0);
        phoneLayout.addView(leftFlash, leftFlashLayoutParams);

        rightFlash = new RoundCornerLayout(context);
        rightFlash.setRadius(DensityUtil.dip2px(context, 6));
        rightFlash.setBackgroundColor(Color.argb(153, 255, 255, 255));
        RelativeLayout.LayoutParams rightFlashLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 48));
        rightFlashLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightFlash.setPivotX(DensityUtil.dip2px(context, 30));
        rightFlash.setAlpha(0);
        phoneLayout.addView(rightFlash, rightFlashLayoutParams);

        if (sensorAvailable) {
            tiltSensor = new TiltSensor(context, this);
            if(animationEnabled){
                startIntroAnimation();
            }
        }
    }

    /**
     * Builds a looping demonstration: the phone turns 30° one way with the left flash, turns back
     * while the right flash fades in, turns 30° the other way, then returns. Counting start
     * delays, one cycle lasts 500+400+500+300+200+500+200 = 2600 ms.
     */
    private void startIntroAnimation(){
        //R30
        ObjectAnimator rotation0 = ObjectAnimator.ofFloat(phoneLayout, "rotationY", 0, 30);
        PropertyValuesHolder animScaleXHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder animAlphaHolder1 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator scale0 = ObjectAnimator.ofPropertyValuesHolder(leftFlash, animScaleXHolder1, animAlphaHolder1);
        AnimatorSet set1 = new AnimatorSet();
        set1.setDuration(400);
        set1.playTogether(rotation0, scale0);
        set1.setStartDelay(500);

        //R0
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(phoneLayout, "rotationY", 30, 0);
        ObjectAnimator scale1 = ObjectAnimator.ofFloat(leftFlash, "alpha", 1.0f, 0.0f);

        PropertyValuesHolder animScaleXHolder2 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 0.8f);
        PropertyValuesHolder animAlphaHolder2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 0.8f);
        ObjectAnimator scale2 = ObjectAnimator.ofPropertyValuesHolder(rightFlash, animScaleXHolder2, animAlphaHolder2);
        AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(300);
        set2.playTogether(rotation1, scale1, scale2);
        set2.setStartDelay(500);

        //L30
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(phoneLayout, "rotationY", 360, 330);
        PropertyValuesHolder animScaleXHolder3 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        PropertyValuesHolder animAlphaHolder3 = PropertyValuesHolder.ofFloat("alpha", 0.8f, 1.0f);
        ObjectAnimator scale3 = ObjectAnimator.ofPropertyValuesHolder(rightFlash, animScaleXHolder3, animAlphaHolder3);
        AnimatorSet set3 = new AnimatorSet();
        set3.setDuration(200);
        set3.playTogether(rotation2, scale3);

        //L0
        ObjectAnimator rotation3 = ObjectAnimator.ofFloat(phoneLayout, "rotationY", 330, 360);
        ObjectAnimator scale4 = ObjectAnimator.ofFloat(rightFlash, "alpha", 1.0f, 0.0f);
        AnimatorSet set4 = new AnimatorSet();
        set4.setDuration(200);
        set4.playTogether(rotation3, scale4);
        set4.setStartDelay(500);

        animatorSet = new AnimatorSet();
        // Child start delays still apply inside playSequentially, which leaves the pauses between
        // the tilt phases.
        animatorSet.playSequentially(set1, set2, set3, set4);
        animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                         // loop, but not after destroy() or while one-way tilt drives the visuals
                         if (!destroyed && (twoWay || !tiltSensor.isAvailable())) {
                             // destroy() sets destroyed before calling end(), and end() also fires
                             // this callback, so the check stops a restart after teardown.
                             animatorSet.start();
                         }
                    }
                });

    }

    /**
     * 倾斜实机到当前方向
     */
    private void alignPhoneRotation() {
        if (destroyed) {
            return;
        }
        // Shows the full left or right tilt pose, chosen by the sign of lastTilt; zero counts as
        // the right side (rotation 330).
        if (lastTilt > 0) {
            rightFlash.setAlpha(0);
            leftFlash.setAlpha(1.0f);
            leftFlash.setScaleX(1.0f);
            phoneLayout.setRotationY(30.0f);
        } else {
            leftFlash.setAlpha(0);
            rightFlash.setAlpha(1.0f);
            rightFlash.setScaleX(1.0f);
            phoneLayout.setRotationY(330.0f);
        }
    }

    /**
     * Runs one second after a click through a main-looper post; the destroyed check makes a post
     * still pending after destroy() do nothing.
     */
    private void resetPhone() {
        if (destroyed) {
            return;
        }
        leftFlash.setAlpha(0);
        rightFlash.setAlpha(0);
        phoneLayout.setRotationY(0);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void onTilt(float basePos, float nowPos) {
        if (destroyed) {
            return;
        }
        // Only one-way mode with a working sensor lets live tilt drive the visuals; in two-way
        // mode the looping intro plays instead.
        if (!twoWay) { //单向的，在有视觉效果
            if (tiltSensor.isAvailable()) {

                // BigDecimal division to six places gives a 0..1 progress. Example: tiltRange 30,
                // basePos 0, nowPos 15 gives 0.5, so the left flash is at half alpha and half
                // scale and rotationY is 15. With nowPos -15 it gives rotationY 345 instead.
                BigDecimal diff = new BigDecimal(Math.abs(nowPos - basePos));
                BigDecimal range = new BigDecimal(tiltRange);
                float alpha = diff.divide(range, 6, RoundingMode.HALF_UP).floatValue();
                // Readings past the range, for example nowPos 45 with range 30 (ratio 1.5), are
                // ignored, and lastTilt keeps the previous value.
                if(alpha <= 1.0f) {
                    lastTilt = nowPos;
                    if (nowPos > 0) {
                        rightFlash.setAlpha(0);
                        leftFlash.setAlpha(alpha);
                        leftFlash.setScaleX(alpha);
                        phoneLayout.setRotationY(alpha * 30);
                    } else {
                        leftFlash.setAlpha(0);
                        rightFlash.setAlpha(alpha);
                        rightFlash.setScaleX(alpha);
                        phoneLayout.setRotationY(360 - alpha * 30);
                    }
                }
            }
        }
    }

    @Override
    public void onActionTriggered(int type, int[] pos) {
        if (destroyed) {
            return;
        }
        if (clickListener != null) {
            // The phone snaps to the full pose on the side of the last tilt before the click is
            // reported, and the delayed resetPhone clears it. Nothing happens when no
            // ClickListener is set.
            alignPhoneRotation();
            clickListener.onAdClick(type, pos);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPhone();
                }
            }, 1000);
        }
    }

    @Override
    public void setOverlayListener(MockEventListener listener) {
        clickButton.setMockEventListener(listener);
    }

    @Override
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;

        // The same listener handles touch and click, so ClickListener must also implement both
        // View listener interfaces.
        clickButton.setOnTouchListener(listener);
        clickButton.setOnClickListener(listener);
    }

    @Override
    public void bindData(String clickMsg, int duration, int distance, Map<String, String> extra) {
        // A non-positive duration or distance keeps the current value.
        if (duration > 0) {
            tiltDurationMs = duration;
        }
        if (distance > 0) {
            tiltRange = distance;
        }
        // The mode changes only when the key is present; a value that does not parse as true sets
        // one-way mode.
        if (extra != null && extra.containsKey("EXT_PARAM_KEY_TILT_TWOWAY")) {
            String value = extra.get("EXT_PARAM_KEY_TILT_TWOWAY");
            twoWay = Boolean.parseBoolean(value);
        }

        if(this.sensorAvailable) {
            // If the message already contains the click word, only the tilt prefix is added;
            // otherwise the full "tilt or click" prefix goes in front of it.
            if (!TextUtils.isEmpty(clickMsg) && clickMsg.contains("点击")) {
                clickText.setText("倾斜或" + clickMsg);
            } else {
                clickText.setText("倾斜或点击" + clickMsg);
            }
            phoneContainer.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);

            // The sensor gets its parameters here, after any overrides, so they must be set before
            // they take effect in the sensor.
            tiltSensor.setParams(tiltRange, tiltDurationMs, twoWay);

            // Covers a call to bindData that comes after onVisible. onVisible may already have
            // started the loop under the default two-way mode, so this branch either leaves it
            // running or, for one-way mode with a working sensor, cancels it. cancel also fires
            // onAnimationEnd, and that callback's condition is false then, so the loop does not
            // restart.
            if (animationEnabled && shown && !animationStarted) {
                animationStarted = true;
                if (twoWay || !tiltSensor.isAvailable()) {
                    if (!animatorSet.isStarted()) {
                        animatorSet.start();
                    }
                } else {
                    if (animatorSet.isStarted()) {
                        animatorSet.cancel();
                    }
                }
            }
        } else {
            // Without a sensor only a click is possible, so the click word is added in front
            // unless the message already contains it.
            if (TextUtils.isEmpty(clickMsg) || !clickMsg.contains("点击")) {
                clickMsg = "点击" + clickMsg;
            }
            clickText.setText(clickMsg);
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onVisible() {
        // Matches the API level behind animationEnabled; below it, no sensor or animation starts
        // at all.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (!shown) {
            shown = true;

            if (sensorAvailable) {
                tiltSensor.start();
                // One-way mode with a working sensor skips the intro, because onTilt drives the
                // visuals directly.
                if (animationEnabled && (twoWay || !tiltSensor.isAvailable())) {
                    animatorSet.start();
                }
            }
        }
    }

    @Override
    public void onHidden() {
        // onHidden and onForeground only pause and resume the sensor; the animation keeps its own
        // state.
        if (sensorAvailable) {
            tiltSensor.stop();
        }
    }

    @Override
    public void onForeground() {
        if (sensorAvailable) {
            tiltSensor.start();
        }
    }

    @Override
    public void destroy() {
        // Must come before end(), which fires onAnimationEnd; that callback checks this flag so it
        // does not restart the loop.
        destroyed = true;
        if (this.animatorSet != null) {
            this.animatorSet.end();
        }
        if (tiltSensor != null) {
            tiltSensor.stop();
        }
        if (this.rootLayout != null) {
            // Removing the child views detaches the button and phone views from the root.
            this.rootLayout.removeAllViews();
        }
    }
}
