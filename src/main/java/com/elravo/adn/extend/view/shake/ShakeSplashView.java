/*
 * Draws a splash-screen shake prompt and passes shakes sensed by the accelerometer and gyroscope
 * to an InteractiveCallback. The prompt is a ring bitmap, a phone bitmap rocked by an angle
 * animation, and two centered lines of text. init loads bitmaps and sizes and builds the animator.
 * bind then sets the callback, tip text and height and creates the ShakeDetector. onMeasure lays
 * out the ring, phone and text rects that onDraw paints from. Visibility changes pause the
 * detector and register or unregister sensors, and detaching calls recycle, which drops the sensor
 * manager, detector, animator and bitmaps.
 */
package com.elravo.adn.extend.view.shake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.InteractiveCallback;
import com.elravo.adn.extend.ShakeDetector;
import com.elravo.adn.extend.ShakeParams;
import com.elravo.sdk.util.ResourceUtil;
import com.elravo.sdk.util.StringUtil;

/**
 * 摇一摇开屏
 */
public class ShakeSplashView extends View implements InteractiveView {
    /**
     * The start delay is applied once, when the animator starts, not before each repeat.
     */
    private static final long ANIMATION_START_DELAY = 166L;
    /**
     * One sweep through all angle keyframes; with four repeats the phone rocks five times, about 5
     * × 666 = 3330 ms after the initial delay.
     */
    private static final long ANIMATION_DURATION = 666L;

    // 画笔
    @NonNull
    private Paint paint;
    // 手机
    @Nullable
    private Bitmap phoneBitmap;
    // 手机尺寸
    private int[] phoneSize;
    // 手机绘制区域（以手机中心为原点）
    @NonNull
    private Rect phoneDrawRect;
    // 手机所在区域
    @NonNull
    private Rect phoneRect;
    // 圆环
    @Nullable
    private Bitmap circleBitmap;
    // 圆环大小
    private int circleSize;
    // 圆环绘制区域
    @NonNull
    private Rect circleRect;
    // 主标题
    private String titleText;
    // 副标题
    private String subtitleText;
    // 主标题颜色
    private int titleColor;
    // 副标题颜色
    private int subtitleColor;
    // 主标题高度
    private float titleHeight;
    // 副标题高度
    private float subtitleHeight;
    // 主标题边框
    private Rect titleRect;
    // 副标题边框
    private Rect subtitleRect;
    // 主标题文字大小
    private float titleTextSize;
    // 副标题文字大小
    private float subtitleTextSize;

    @Nullable
    private SensorManager sensorManager;
    // 手机图标当前旋转角度
    private float shakeRotation;
    /**
     * Stays null until bind runs, so registerSensors does nothing before then.
     */
    @Nullable
    private ShakeDetector shakeDetector;
    @Nullable
    private ValueAnimator shakeAnimator;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
    @Nullable
    private InteractiveCallback interactiveCallback;
    /**
     * Starts at 180dp, is replaced by bind with 184dp or 218dp, and is the height onMeasure always
     * reports.
     */
    private int viewHeight;

    public ShakeSplashView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShakeSplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShakeSplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach, recycle has set the animator to null, so a later attach starts no
        // animation.
        startShakeAnimation();
    }

    private void startShakeAnimation() {
        if (shakeAnimator != null) {
            shakeAnimator.start();
        }
    }

    private void init(Context context) {
        // Callers check this for null before any sensor call.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Either bitmap may be null; onDraw then skips that image and still draws the text.
        phoneBitmap = ResourceUtil.getBitmap("noah_shape_shake_phone");
        circleBitmap = ResourceUtil.getBitmap("noah_splash_shake_circle");
        circleSize = CommonUtils.dip2px(context, 110);
        viewHeight = CommonUtils.dip2px(context, 180);
        // Index 0 is the phone width and index 1 its height, used in onMeasure.
        phoneSize = new int[]{CommonUtils.dip2px(context, 30), CommonUtils.dip2px(context, 44)};

        titleTextSize = CommonUtils.dip2px(context, 16);
        subtitleTextSize = CommonUtils.dip2px(context, 16);

        titleHeight = CommonUtils.dip2px(context, 22);
        subtitleHeight = CommonUtils.dip2px(context, 17);

        paint = new Paint();
        phoneRect = new Rect();
        phoneDrawRect = new Rect();
        circleRect = new Rect();
        titleRect = new Rect();
        subtitleRect = new Rect();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        titleText = "摇摇手机 开启惊喜";
        subtitleText = "互动跳转详情页面或第三方应用";
        titleColor = Color.parseColor("#ffffff");
        subtitleColor = Color.parseColor("#b2ffffff");

        // 手机摇摆角度序列 20/-30/20/-10°
        shakeAnimator = ValueAnimator.ofFloat(0f, 20f, -30f, 20f, -10f, 0f);
        // The six keyframes are spaced evenly, so each of the five swings takes about 666 / 5 ≈
        // 133 ms.
        shakeAnimator.setDuration(ANIMATION_DURATION);
        shakeAnimator.setStartDelay(ANIMATION_START_DELAY);
        // Four repeats in RESTART mode give five runs in all, each ending at 0°, so the phone
        // rests upright afterwards.
        shakeAnimator.setRepeatCount(4);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shakeRotation = (float) animation.getAnimatedValue();
                // Each frame stores the angle and requests a redraw; onDraw rotates the phone by
                // shakeRotation.
                postInvalidate();
            }
        };
        shakeAnimator.addUpdateListener(animatorUpdateListener);

        setBackground(ResourceUtil.getDrawable("noah_hc_splash_shake_layout_bg"));
    }

    @Override
    public void bind(@NonNull InteractiveCallback interactiveCallback, @Nullable String interactData, boolean isFullScreen) {
        this.interactiveCallback = interactiveCallback;
        // An empty tip text from the callback keeps the default title.
        if (StringUtil.isNotEmpty(interactiveCallback.getInteractTipText())) {
            titleText = this.interactiveCallback.getInteractTipText();
        }
        if (isFullScreen) {
            viewHeight = CommonUtils.dip2px(getContext(), 218);
        } else {
            viewHeight = CommonUtils.dip2px(getContext(), 184);
        }
        // Applies the new height right away; later onMeasure passes read viewHeight again.
        setMeasuredDimension(getMeasuredWidth(), viewHeight);
        // The detector is only created here; sensors are registered on the next visibility change
        // to visible.
        shakeDetector = new ShakeDetector(new ShakeDetector.ShakeListener() {
            @Override
            public void onTriggered(@NonNull ShakeParams shakeParams) {
                if (ShakeSplashView.this.interactiveCallback != null) {
                    ShakeSplashView.this.interactiveCallback.onShake(shakeParams);
                }
            }
        });
        // interactData may be null and is passed on as given.
        shakeDetector.setData(interactData);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆环
        if (circleBitmap != null) {
            // A null source rect scales the whole bitmap into circleRect.
            canvas.drawBitmap(circleBitmap, null, circleRect, paint);
        }

        // 绘制手机
        if (phoneBitmap != null) {
            canvas.save();
            // Moves the origin to the phone's center so the rotation pivots there; phoneDrawRect
            // is centered on that origin.
            canvas.translate(phoneRect.centerX(), phoneRect.centerY());
            canvas.rotate(shakeRotation);
            canvas.drawBitmap(phoneBitmap, null, phoneDrawRect, paint);
            // Restores the unrotated canvas so the text below is not tilted.
            canvas.restore();
        }

        // With CENTER alignment, the x passed to drawText is the middle of the text, so
        // textRect.centerX() centers it.
        paint.setTextAlign(Paint.Align.CENTER);
        // 绘制标题
        drawText(canvas, paint, titleText, titleRect, titleTextSize, titleColor, true);
        // 绘制副标题
        drawText(canvas, paint, subtitleText, subtitleRect, subtitleTextSize, subtitleColor, false);
    }

    /**
     * 在指定区域内居中绘制文字
     */
    private void drawText(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull String text,
                          @NonNull Rect textRect, float textSize, int textColor, boolean isTypefaceBold) {
        // The shared paint is reset on every call so the title's bold face, size and color don't
        // leak into the subtitle.
        if (isTypefaceBold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        // 文字垂直居中的基线偏移
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Places the font's top-to-bottom box symmetrically on the rect center: with top −30 and
        // bottom 8, padding = 38 / 2 − 8 = 11, so the baseline sits at centerY + 11 and the box
        // spans centerY − 19 to centerY + 19.
        float padding = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        canvas.drawText(text, textRect.centerX(), textRect.centerY() + padding, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取控件大小
        int width = getMeasuredWidth();
        // Everything is laid out from the measured width and fixed dp offsets; the ring starts
        // 10dp from the top.
        int paddingTop = CommonUtils.dip2px(getContext(), 10);
        // 计算圆环的边框
        circleRect.set(width / 2 - (circleSize / 2), paddingTop, (width / 2 + circleSize / 2), paddingTop + circleSize);
        // 计算手机的边框
        int phonePaddingTop = paddingTop + (circleSize / 2 - phoneSize[1] / 2);
        // Centers the phone inside the ring: with a 110dp ring and a 44dp phone, top = 10 + 55 −
        // 22 = 43dp, with integer division.
        phoneRect.set(width / 2 - (phoneSize[0] / 2), phonePaddingTop, (width / 2 + phoneSize[0] / 2), phonePaddingTop + phoneSize[1]);
        // Same size as phoneRect but centered on (0,0), matching the translated canvas in onDraw.
        phoneDrawRect.set(-phoneSize[0] / 2, -phoneSize[1] / 2, (phoneSize[0] / 2), (phoneSize[1] / 2));

        // 计算主标题边框
        int titleRectTop = circleSize + paddingTop + CommonUtils.dip2px(getContext(), 7);
        // The title sits 7dp below the ring and spans the width inside horizontal padding.
        titleRect.set(getPaddingLeft(), titleRectTop, width - getPaddingRight(), titleRectTop + (int) titleHeight);
        // 计算副标题边框
        int subtitleRectTop = (int) (titleRectTop + titleHeight + (CommonUtils.dip2px(getContext(), 3)));
        // The subtitle starts 3dp below the title's bottom.
        subtitleRect.set(getPaddingLeft(), subtitleRectTop, width - getPaddingRight(), subtitleRectTop + (int) subtitleHeight);

        // The reported height is always viewHeight, whatever heightMeasureSpec asks for.
        setMeasuredDimension(widthMeasureSpec, viewHeight);
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also requires every ancestor to be visible and the view to be attached.
        boolean isVisible = changedView.isShown() && changedView.getVisibility() == View.VISIBLE;
        if (shakeDetector != null) {
            // Pausing the detector first stops shake handling before the listeners are removed.
            shakeDetector.setPaused(!isVisible);
        }
        if (!isVisible) {
            unregisterSensors();
            // Resetting on hide keeps a half-detected shake from carrying over to the next time
            // the view is shown.
            resetShakeDetector();
        } else {
            registerSensors();
        }
    }

    private void registerSensors() {
        // Needs both the system service and a detector from bind; otherwise nothing is registered.
        if (sensorManager != null && shakeDetector != null) {
            ShakeLog.log("注册开屏摇一摇传感器");
            // 注册加速度和陀螺仪传感器
            sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            // Both sensors feed the same detector, at the UI delivery rate.
            sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void unregisterSensors() {
        if (sensorManager != null) {
            ShakeLog.log("反注册开屏摇一摇传感器");
            //注销传感器监听
            sensorManager.unregisterListener(shakeDetector);
        }
    }

    private void resetShakeDetector() {
        if (shakeDetector != null) {
            shakeDetector.reset();
        }
    }

    /**
     * 当前视图回收
     */
    public void recycle() {
        // After the first call sensorManager is null, so a second call skips this block.
        if (sensorManager != null) {
            unregisterSensors();
            sensorManager = null;
            shakeDetector = null;
        }
        if (shakeAnimator != null) {
            // Cancel stops the rocking, and removing the listener prevents further postInvalidate
            // calls.
            shakeAnimator.cancel();
            if (animatorUpdateListener != null) {
                shakeAnimator.removeUpdateListener(animatorUpdateListener);
            }
            shakeAnimator = null;
        }
        // Only the references are dropped; the bitmaps are not recycled here.
        if (phoneBitmap != null) {
            phoneBitmap = null;
        }
        if (circleBitmap != null) {
            circleBitmap = null;
        }
        if (shakeDetector != null) {
            shakeDetector.reset();
        }
    }
}
