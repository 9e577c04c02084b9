/*
 * Builds a splash interaction panel entirely in code: a wide button with a label and arrow icon, a
 * hint line, and a small phone icon with two arrows and a bar that fills over the phone. The
 * constructor builds the whole tree hidden, and it creates the arrow animators and the guide only
 * when the device flags allow them. updateData sets the button text, and with the guide on it
 * reveals the phone graphics and configures the guide. startAnimation plays a show animation once,
 * then starts the looping arrows and the guide. updateSlideProgress and triggerAction drive the
 * bar, and release sets a flag that every callback checks before it tears everything down.
 */
package com.ixtavio.mobad.template.shake;

import android.animation.Animator;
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
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.AnimUtil;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.guide.GuideAnimator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class SplashView implements ISplashView, GuideAnimator.ViewLifecycle {

    private Context context;
    /**
     * Bottom padding in dp applied to contentLayout only; the constructor fixes it at 42.
     */
    private int paddingDp;
    /**
     * Decided once in the constructor; when false, initAnimators never runs, so animatorSet and
     * animator stay null and startAnimation sets nothing in motion.
     */
    private boolean animationEnabled;
    /**
     * When false, guide is never created; every guide call except the one in release is guarded by
     * this flag rather than by a null check.
     */
    private boolean guideEnabled;
    /**
     * Makes startAnimation create and play the show animation at most once.
     */
    private boolean started = false;
    /**
     * Set by release and checked first by the animation callbacks, the bar methods and
     * triggerAction, so work that arrives after release touches no views.
     */
    private boolean released = false;

    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout buttonContainer;
    private BaseView clickButton;
    private BaseTextView buttonText;
    private RelativeLayout phoneContainer;
    private LinearLayout arrowLayout;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private RelativeLayout phoneLayout;
    private ImageView phoneImage;
    private RoundCornerLayout progressBar;
    private TextView hintText;

    private ClickListener clickListener;
    private Animator animator;
    private AnimatorSet animatorSet;

    /**
     * Divisor in updateSlideProgress; updateData only replaces it with a positive value, so the
     * division never sees zero.
     */
    private int slideRange = 30;
    /**
     * Passed to guide.configure; like slideRange, it is only overwritten by a positive value from
     * updateData.
     */
    private int guideDuration = 1000;
    private GuideAnimator guide;

    public SplashView(Context context) {
        this.context = context;
        this.paddingDp = 42;
        this.animationEnabled = TemplateUtils.isLollipopOrLater();
        this.guideEnabled = TemplateUtils.hasShakeSensors(context);

        // The flags must be set before this call, because initViews reads them to decide whether
        // to build the animators and the guide.
        initViews();
    }

    /**
     * Builds the tree from the top down. The root is 260dp high and the content inside it has 42dp
     * of bottom padding. The button container sits at the bottom, the hint above it and the phone
     * container above the hint. The phone container holds the arrows at its top and the phone
     * image with its bar at its bottom.
     */
    private void initViews() {

        rootLayout = new RelativeLayout(context);
        contentLayout = new RelativeLayout(context);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 260f));
        contentLayout.setPadding(0, 0, 0, DensityUtil.dpToPx(context, paddingDp));
        // padding only use on content
        rootLayout.addView(contentLayout, rootParams);
        // Stays invisible here; startAnimation passes rootLayout to the show animator.
        rootLayout.setVisibility(View.INVISIBLE);

        LayoutParams buttonContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 84f));
        buttonContainer = new RelativeLayout(context);
        // Ids are needed because hintText and phoneContainer are placed with ABOVE rules that
        // point at these views.
        buttonContainer.setId(View.generateViewId());
        buttonContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(buttonContainer, buttonContainerParams);

        clickButton = new BaseView(context);
        clickButton.setId(View.generateViewId());
        LayoutParams clickButtonParams = new LayoutParams(
                DensityUtil.dpToPx(context, 312f),
                DensityUtil.dpToPx(context, 60f));
        clickButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Drawable clickButtonDrawable = context.getResources()
                .getDrawable(R.drawable.opos_mobad_drawable_splash_click);
        clickButton.setBackground(clickButtonDrawable);
        buttonContainer.addView(clickButton, clickButtonParams);

        buttonText = new BaseTextView(context);
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DensityUtil.dpToPx(context, 18f));
        buttonText.setTextColor(0xFFFFFFFF);
        buttonText.setGravity(Gravity.CENTER);
        buttonText.setEllipsize(TextUtils.TruncateAt.END);
        buttonText.setSingleLine();

        buttonText.setPadding(DensityUtil.dpToPx(context, 34f),
                DensityUtil.dpToPx(context, 16f),
                DensityUtil.dpToPx(context, 34f),
                DensityUtil.dpToPx(context, 16f));
        Drawable clickButtonArrowDrawable = context.getResources()
                .getDrawable(R.drawable.opos_mobad_splash_right_side_arrow2);
        // setCompoundDrawables draws with whatever bounds the drawable already has, so they are
        // set by hand: 16dp wide and 24dp tall, shifted 1dp down.
        clickButtonArrowDrawable.setBounds(
                DensityUtil.dpToPx(context, 0f),
                DensityUtil.dpToPx(context, 1f),
                DensityUtil.dpToPx(context, 16f),
                DensityUtil.dpToPx(context, 25f)
        );
        buttonText.setCompoundDrawables(null, null, clickButtonArrowDrawable, null);

        LayoutParams clickButtonTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clickButtonTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        clickButton.addView(buttonText, clickButtonTextParams);

        hintText = new TextView(context);
        hintText.setId(View.generateViewId());
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        hintText.setText("前倾手机");
        LayoutParams hintTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintTextParams.addRule(RelativeLayout.ABOVE, buttonContainer.getId());
        hintTextParams.bottomMargin = DensityUtil.dpToPx(context, 12f);
        hintTextParams.topMargin = DensityUtil.dpToPx(context, 12f);
        hintText.setTextColor(Color.WHITE);
        TemplateUtils.applyTextStroke(hintText);
        // Shown only by updateData when the guide is on; while INVISIBLE it still takes up layout
        // space, so the phone container's position does not change when it appears.
        hintText.setVisibility(View.INVISIBLE);

        contentLayout.addView(hintText, hintTextParams);

        phoneContainer = new RelativeLayout(context);
        LayoutParams phoneContainerParams = new LayoutParams(DensityUtil.dpToPx(context, 84f),
                DensityUtil.dpToPx(context, 84f));
        phoneContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneContainerParams.addRule(RelativeLayout.ABOVE, hintText.getId());
        contentLayout.addView(phoneContainer, phoneContainerParams);
        // Revealed together with hintText in updateData, and only when the guide is enabled.
        phoneContainer.setVisibility(View.INVISIBLE);


        arrowLayout = new LinearLayout(context);
        arrowLayout.setClipChildren(false);
        arrowLayout.setOrientation(LinearLayout.VERTICAL);
        arrowLayout.setGravity(Gravity.CENTER);
        LayoutParams arrowLayoutParams = new LayoutParams(DensityUtil.dpToPx(context, 20f),
                DensityUtil.dpToPx(context, 22f));
        arrowLayoutParams.topMargin = DensityUtil.dpToPx(context, 3f);
        arrowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneContainer.addView(arrowLayout, arrowLayoutParams);

        arrowUp = new ImageView(context);
        arrowUp.setBackgroundResource(R.drawable.opos_mobad_triangle_1);
        LinearLayout.LayoutParams arrowUpParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(context, 18f),
                DensityUtil.dpToPx(context, 10f));
        arrowLayout.addView(arrowUp, arrowUpParams);

        arrowDown = new ImageView(context);
        arrowDown.setBackgroundResource(R.drawable.opos_mobad_triangle_2);
        LinearLayout.LayoutParams arrowDownParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(context, 18f),
                DensityUtil.dpToPx(context, 10f));
        arrowLayout.addView(arrowDown, arrowDownParams);

        phoneLayout = new RelativeLayout(context);
        LayoutParams phoneLayoutParams = new LayoutParams(DensityUtil.dpToPx(context, 30f),
                DensityUtil.dpToPx(context, 48f));
        phoneLayout.setPadding(0, 0, 0, DensityUtil.dpToPx(context, 2f));
        phoneLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        phoneContainer.addView(phoneLayout, phoneLayoutParams);

        phoneImage = new ImageView(context);
        LayoutParams phoneImageParams = new LayoutParams(DensityUtil.dpToPx(context, 30f),
                DensityUtil.dpToPx(context, 48f));
        phoneImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneImage.setImageResource(R.drawable.opos_mobad_phone);
        phoneImage.setScaleType(ImageView.ScaleType.FIT_XY);
        phoneLayout.addView(phoneImage, phoneImageParams);

        // Starts at zero height and grows up to 48dp, the same height as phoneImage; because it is
        // aligned to the bottom, it fills upward over the phone.
        progressBar = new RoundCornerLayout(context);
        progressBar.setCornerRadius(DensityUtil.dpToPx(context, 10f));
        progressBar.setBackgroundColor(Color.argb(153, 255, 255, 255));
        LayoutParams progressBarParams = new LayoutParams(DensityUtil.dpToPx(context, 28f),
                DensityUtil.dpToPx(context, 0f));
        progressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        phoneLayout.addView(progressBar, progressBarParams);

        if (animationEnabled) {
            initAnimators();
        }

        if (guideEnabled) {
            guide = new GuideAnimator(context, this);
        }
    }

    /**
     * The three animators start together but finish at different times: the layout bounce ends at
     * 167+1800 ms, the upper fade at 167+2000 ms and the lower fade at 517+2500 ms. One pass
     * therefore lasts about 3017ms, and the lower arrow's blinking lags behind the upper one.
     */
    private void initAnimators() {
        animatorSet = new AnimatorSet();

        PropertyValuesHolder arrowLayoutV = PropertyValuesHolder
                .ofFloat("translationY", new float[]{0, DensityUtil.dpToPx(context, 10),0});
        ObjectAnimator arrowLayoutAnim = ObjectAnimator.ofPropertyValuesHolder(arrowLayout, arrowLayoutV);
        arrowLayoutAnim.setDuration(1800);
        arrowLayoutAnim.setStartDelay(167);

        PropertyValuesHolder arrowUpV = PropertyValuesHolder
                .ofFloat("alpha", new float[]{1f,0.39f, 1f,0.39f,1f});
        ObjectAnimator arrowUpAnim = ObjectAnimator.ofPropertyValuesHolder(arrowUp, arrowUpV);
        arrowUpAnim.setDuration(2000);
        arrowUpAnim.setStartDelay(167);

        PropertyValuesHolder arrowDownV = PropertyValuesHolder
                .ofFloat("alpha", new float[]{1f,0.39f, 1f,0.39f,1f});
        ObjectAnimator arrowDownAnim = ObjectAnimator.ofPropertyValuesHolder(arrowDown, arrowDownV);
        arrowDownAnim.setDuration(2500);
        arrowDownAnim.setStartDelay(517);

        // An interpolator set on the AnimatorSet is applied to every child, so all three animators
        // run linearly.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(arrowLayoutAnim, arrowUpAnim, arrowDownAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // restart so the arrow animation loops
                if (!released) {
                    // release sets released before it calls end, and end fires this callback; that
                    // order is what stops the loop.
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Snaps the bar to the values updateSlideProgress produces at offset 1: alpha 1, height 48dp,
     * lifted 3dp and tilted 40 degrees.
     */
    private void expandBar() {
        if (released) {
            return;
        }
        progressBar.setAlpha(1f);
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.height = DensityUtil.dpToPx(context, 48f);
        phoneLayout.updateViewLayout(progressBar, params);
        phoneLayout.setTranslationY(-DensityUtil.dpToPx(context, 3f));
        phoneLayout.setRotationX(40f);
    }

    /**
     * Returns the bar and the phone to the offset 0 state: invisible, zero height, no lift and no
     * tilt.
     */
    private void collapseBar() {
        if (released) {
            return;
        }
        progressBar.setAlpha(0f);
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.height = DensityUtil.dpToPx(context, DensityUtil.dpToPx(context, 0f));
        phoneLayout.updateViewLayout(progressBar, params);
        phoneLayout.setTranslationY(0);
        phoneLayout.setRotationX(0);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    /**
     * Turns the distance between the two readings into a fraction of slideRange and scales every
     * bar property by it; the absolute value makes the argument order irrelevant. For example,
     * with slideRange 30, down 5 and up 20 the offset is 0.5, giving alpha 0.5, height 24dp, a
     * lift of 1.5dp and a tilt of 20 degrees.
     */
    @Override
    public void updateSlideProgress(float down, float up) {
        if (released) {
            return;
        }
        // fraction of the configured range reached so far
        float offset = new BigDecimal(Math.abs(up - down))
                .divide(new BigDecimal(slideRange), 6, RoundingMode.HALF_UP).floatValue();
        // When the offset goes above 1, nothing is updated, so the bar keeps its last drawn state
        // instead of overshooting.
        if (offset <= 1) {
            progressBar.setAlpha(offset);
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            params.height = DensityUtil.dpToPx(context, 48f * offset);
            phoneLayout.updateViewLayout(progressBar, params);
            phoneLayout.setTranslationY(-DensityUtil.dpToPx(context, 3f * offset));
            phoneLayout.setRotationX(offset * 40f);
        }
    }

    /**
     * Does nothing without a click listener. Otherwise it shows the full bar, forwards actionType
     * and arr unchanged to the listener, and collapses the bar one second later on the main
     * thread.
     */
    @Override
    public void triggerAction(int actionType, int[] arr) {
        if (released) {
            return;
        }
        if (clickListener != null) {
            expandBar();
            clickListener.onAction(actionType, arr);
            // release does not cancel this delayed task; the released check in collapseBar makes
            // it return without touching any views.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    collapseBar();
                }
            }, 1000);
        }
    }

    @Override
    public void setEventListener(MockEventListener eventListener) {
        clickButton.setMockEventListener(eventListener);
    }

    @Override
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        // The same listener object receives both the touch events and the clicks on the button.
        clickButton.setOnTouchListener(clickListener);
        clickButton.setOnClickListener(clickListener);
    }

    /**
     * Only a positive duration or range replaces the defaults of 1000 and 30. The button text gets
     * a prefix unless the hint already contains the marker substring. With the guide on, the
     * prefix is the longer one; otherwise it is the short one. An empty hint produces the prefix
     * alone.
     */
    @Override
    public void updateData(String originalHint, int interactDuration,
                           int interactRange, Map<String, String> posParams) {
        if (interactDuration > 0) {
            guideDuration = interactDuration;
        }
        if (interactRange > 0) {
            slideRange = interactRange;
        }
        if (guideEnabled) {
            String clickHint;
            if (TextUtils.isEmpty(originalHint) || !originalHint.contains("点击")) {
                clickHint = "前倾或点击" + originalHint;
            } else {
                clickHint = "前倾或" + originalHint;
            }
            buttonText.setText(clickHint);
            phoneContainer.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            // Runs after slideRange and guideDuration are settled above, so the guide receives the
            // values from this call.
            guide.configure(slideRange, guideDuration);
        } else {
            String clickHint;
            if (TextUtils.isEmpty(originalHint) || !originalHint.contains("点击")) {
                clickHint = "点击" + originalHint;
            } else {
                clickHint = originalHint;
            }
            buttonText.setText(clickHint);
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * Runs at most once. On devices below Lollipop, or when animationEnabled is false, it returns
     * without starting anything. Otherwise the show animator reveals rootLayout, and only when
     * that animator ends do the arrow loop and the guide start.
     */
    @Override
    public void startAnimation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (!started) {
            started = true;
            if (animationEnabled) {
                animator = AnimUtil.createShowAnimator((View) rootLayout);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // release ends this animator, which fires this callback; this check keeps
                        // the loop and the guide from starting afterwards.
                        if (released) {
                            return;
                        }
                        animatorSet.start();
                        if (guideEnabled) {
                            guide.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();
            }
        }
    }

    @Override
    public void pauseGuide() {
        if (guideEnabled) {
            guide.stop();
        }
    }

    @Override
    public void resumeGuide() {
        if (guideEnabled) {
            guide.start();
        }
    }

    @Override
    public void release() {
        released = true;
        if (animator != null) {
            animator.end();
        }
        if (animatorSet != null) {
            animatorSet.end();
        }
        if (guide != null) {
            guide.stop();
        }
        if (rootLayout != null) {
            // After this the fields still refer to the detached views, but the methods that check
            // released return early.
            rootLayout.removeAllViews();
        }
    }
}
