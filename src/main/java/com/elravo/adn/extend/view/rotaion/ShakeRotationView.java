/*
 * Draws a splash-ad prompt that shows a circle image, a phone image and title and subtitle text,
 * and asks the user to tilt, turn or twist the device. An animator swings the phone image back and
 * forth about the X, Y or Z axis, chosen by the interaction style. Guide arrows fill in white as a
 * fraction read from ShakeSensorHelper grows. showAd must run first: it stores the params and
 * creates the helper, and until then onDraw shows only the circle and the text, and no sensor can
 * be registered. The gyroscope listener follows visibility changes, the animation starts on
 * attach, and recycle on detach drops the animator, sensor and bitmap references.
 */
package com.elravo.adn.extend.view.rotaion;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.ExtendBaseCreateParams;
import com.elravo.adn.extend.InteractiveCallback;
import com.elravo.adn.extend.ShakeParams;
import com.elravo.adn.extend.ShakeSensorHelper;
import com.elravo.adn.extend.constant.SplashAdConstant.InteractionStyle;
import com.elravo.adn.extend.view.shake.ShakeLog;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.util.ResourceUtil;
import com.elravo.sdk.util.StringUtil;

public class ShakeRotationView extends View {

    public static final String TAG = "SplashRotationView";

    private static final long ANIMATION_DURATION = 2000L;
    /**
     * Delay in milliseconds before the animator's first pass.
     */
    private static final long ANIMATION_START_DELAY = 166L;

    @Nullable
    private SensorManager sensorManager;
    @Nullable
    private ValueAnimator animator;
    /**
     * Kept in a field so recycle can remove the same listener instance from the animator.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener;

    @Nullable
    private Bitmap phoneBitmap;//手机图片
    @Nullable
    private Bitmap circleBitmap;//底部圆圈图片
    @NonNull
    private Rect phoneRect;//手机绘制区域
    @NonNull
    private Rect circleRect;//圆圈绘制区域
    private int circleSize; //圆圈的大小
    /**
     * Pixel width and height of the phone image, in that order; onMeasure centers a rect of this
     * size inside the circle.
     */
    private int[] phoneSize;//手机的大小
    /**
     * Stays null when the phone bitmap is missing, and onDraw then skips the phone entirely.
     */
    @Nullable
    private float[] phoneScale;//手机缩放比例
    /**
     * Degrees taken from the animator's keyframes, so it runs between -45 and 45; onDraw feeds it
     * to the camera rotation.
     */
    private float animatedAngle; //当前动画的角度
    @NonNull
    private Camera camera;//手机绘制的camera
    @NonNull
    private Matrix matrix;//手机图片绘制的matrix
    @NonNull
    private Paint paint;//画笔
    /**
     * Rebuilt from scratch on every draw around the phone center for the current style; rightPath
     * follows the same rule.
     */
    @NonNull
    private Path leftPath;
    @NonNull
    private Path rightPath;
    /**
     * Measures and segments are created once and reset on each frame, so onDraw allocates none of
     * these objects.
     */
    @NonNull
    private final PathMeasure leftMeasure = new PathMeasure();
    @NonNull
    private final PathMeasure rightMeasure = new PathMeasure();
    @NonNull
    private final Path leftSegment = new Path();
    @NonNull
    private final Path rightSegment = new Path();
    /**
     * Square of half-side 32dp around the phone center, set in onMeasure and used as the oval for
     * the twist-style arcs.
     */
    @NonNull
    private final RectF arcBounds = new RectF();
    private Rect titleRect;
    private Rect subtitleRect;
    private String titleText;
    private String subtitleText;
    private int titleColor;
    private int subtitleColor;
    private float titleSize;
    private float subtitleSize;
    private float titleHeight;
    private float subtitleHeight;
    @Nullable
    private ShakeSensorHelper shakeHelper;
    /**
     * Pixel height that onMeasure reports; showAd replaces it with a value that depends on whether
     * a top ad label is shown.
     */
    private int height;
    /**
     * Stays 0 until the first draw computes it; while it is 0, onTouchEvent passes every touch on.
     */
    private float touchMarginX = 0;
    @Nullable
    private ShakeRotationParams params;
    @Nullable
    private InteractiveCallback interactiveCallback;

    public static class ShakeRotationParams extends ExtendBaseCreateParams {
        public InteractionStyle interactionStyle;
        /**
         * showAd replaces a value of zero or less with 35, changing the caller's object.
         */
        public int rotationAngle; //最大旋转角度 默认35
        public boolean hasButton; //true 显示文字上增提示语“或点击按钮”
    }

    public ShakeRotationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShakeRotationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShakeRotationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Empty or null content is dropped instead of logged.
     */
    public static void log(String content) {
        if (StringUtil.isEmpty(content)) {
            return;
        }
        RunLog.d(TAG, content);
    }

    /**
     * Needs both the manager and the helper, so nothing is registered before showAd; the gyroscope
     * is read at the UI delay rate.
     */
    private void registerSensor() {
        if (sensorManager != null && shakeHelper != null) {
            ShakeLog.log("注册开屏扭一扭、转一转、倒一倒传感器");
            sensorManager.registerListener(shakeHelper, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void unregisterSensor() {
        if (sensorManager != null) {
            ShakeLog.log("反注册开屏扭一扭、转一转、倒一倒传感器");
            sensorManager.unregisterListener(shakeHelper);
        }
    }

    private void stopShaking() {
        if (shakeHelper != null) {
            shakeHelper.stop();
        }
    }

    /**
     * Draws the faint 3dp rounded track under each arrow. It leaves the paint in STROKE style, and
     * drawWhitePath relies on that to draw the progress segments as lines, not filled shapes.
     */
    private void drawStrokePath(@NonNull Canvas canvas, @NonNull Path path) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.parseColor("#88ffffff"));
        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 3));
        canvas.drawPath(path, paint);
    }

    private void startAnimation() {
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Returns 0 until showAd creates the helper, so no progress is drawn before then.
     */
    private float getAnglePercent() {
        if (shakeHelper != null) return shakeHelper.getAnglePercent();
        return 0.f;
    }

    private float getNowAngle() {
        if (shakeHelper != null) return shakeHelper.getNowAngle();
        return 0f;
    }

    private void init(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        phoneBitmap = ResourceUtil.getBitmap("noah_shape_shake_phone");
        circleBitmap = ResourceUtil.getBitmap("noah_splash_shake_circle");
        circleSize = CommonUtils.dip2px(context, 110);
        height = CommonUtils.dip2px(context, 180);
        phoneSize = new int[]{CommonUtils.dip2px(context, 30), CommonUtils.dip2px(context, 44)};
        if (phoneBitmap != null) {
            // Per-axis factors that map the bitmap onto phoneSize; for example, a 180x264 bitmap
            // with phoneSize {90, 132} gives {0.5, 0.5}.
            phoneScale = new float[]{(float) phoneSize[0] / phoneBitmap.getWidth(), (float) phoneSize[1] / phoneBitmap.getHeight()};
        }
        titleSize = CommonUtils.dip2px(context, 16);
        subtitleSize = CommonUtils.dip2px(context, 16);
        titleHeight = CommonUtils.dip2px(context, 22);
        subtitleHeight = CommonUtils.dip2px(context, 17);

        paint = new Paint();
        phoneRect = new Rect();
        camera = new Camera();
        matrix = new Matrix();
        leftPath = new Path();
        rightPath = new Path();
        circleRect = new Rect();
        titleRect = new Rect();
        subtitleRect = new Rect();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        titleText = "摇摇手机 开启惊喜";
        subtitleText = "互动跳转详情页或三方应用";
        titleColor = Color.parseColor("#ffffff");
        subtitleColor = Color.parseColor("#b2ffffff");

        // The keyframes make one pass swing right to 45, back, left to -45 and back, each quarter
        // taking 500ms of the 2000ms and ending at 0.
        animator = ValueAnimator.ofFloat(0f, 45f, 0f, -45f, 0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.setStartDelay(ANIMATION_START_DELAY);
        // With two repeats the swing plays three passes in all and then stops at 0.
        animator.setRepeatCount(2); // 重复两次
        animator.setRepeatMode(ValueAnimator.RESTART);

        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores the angle and requests a redraw so onDraw rotates the phone by it.
                animatedAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        };

        animator.addUpdateListener(updateListener);
        setBackgroundResource(ResourceUtil.getDrawableId("noah_hc_splash_shake_layout_bg"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After recycle the animator is null, so a later re-attach does not animate again.
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, the view keeps no sensor manager, helper, animator or bitmaps, so
        // attaching it again shows no phone or circle and reads no gyroscope.
        recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleBitmap != null) {
            canvas.drawBitmap(circleBitmap, null, circleRect, paint);
        }
        // camera.save and camera.restore keep each frame's rotation from adding to the last one.
        // The matrix then runs right to left: move the bitmap center to the origin so the rotation
        // pivots on it, rotate, scale to phoneSize, and move to the phone rect's center.
        if (params != null && phoneBitmap != null && phoneScale != null) {
            canvas.save();
            matrix.reset();
            camera.save();
            switch (params.interactionStyle) {
                case SHAKE_ROTATION_FALL: //前后倾斜手机
                    camera.rotateX(animatedAngle);
                    break;
                case SHAKE_ROTATION_TURN: //左右扭转手机
                    camera.rotateY(animatedAngle);
                    break;
                case SHAKE_ROTATION_TWIST: //左右摆动手机
                    camera.rotateZ(animatedAngle);
                    break;
            }
            camera.getMatrix(matrix);
            camera.restore();
            float px = phoneBitmap.getWidth() / 2f;
            float py = phoneBitmap.getHeight() / 2f;
            float cx = phoneRect.centerX();
            float cy = phoneRect.centerY();
            matrix.preTranslate(-px, -py);
            matrix.postScale(phoneScale[0], phoneScale[1]);
            matrix.postTranslate(cx, cy);
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(phoneBitmap, matrix, paint);
            canvas.restore();
        }


        // Arrow geometry uses w = 20dp and h = 30dp. In the fall style, vertical strokes sit h
        // left and right of the phone with barbs at their ends. In the turn style, horizontal
        // strokes sit h above and below it.
        if (params != null && params.interactionStyle != null) {
            int px = phoneRect.centerX();
            int py = phoneRect.centerY();
            float w = CommonUtils.dip2px(getContext(), 20);
            float h = CommonUtils.dip2px(getContext(), 30);
            leftPath.reset();
            rightPath.reset();
            float nowAngle = getNowAngle();
            switch (params.interactionStyle) {
                case SHAKE_ROTATION_FALL:
                    leftPath.moveTo(px - h, py + w / 2f);
                    leftPath.lineTo(px - h, py - w / 2f);
                    leftPath.lineTo(px - h - w / 4f, py - w / 4f);
                    rightPath.moveTo(px + h, py - w / 2f);
                    rightPath.lineTo(px + h, py + w / 2f);
                    rightPath.lineTo(px + h + w / 4f, py + w / 4f);
                    break;
                case SHAKE_ROTATION_TURN:
                    leftPath.moveTo(px + w / 2f, py - h);
                    leftPath.lineTo(px - w / 2f, py - h);
                    leftPath.lineTo(px - w / 2f + w / 4f, py - h - w / 4f);
                    rightPath.moveTo(px - w / 2f, py + h);
                    rightPath.lineTo(px + w / 2f, py + h);
                    rightPath.lineTo(px + w / 2f - w / 4f, py + h + w / 4f);
                    break;
                case SHAKE_ROTATION_TWIST:
                    // d equals the half-side of arcBounds, so (px, py - d) is the oval's top point
                    // at -90 degrees; arcTo therefore starts where moveTo left off and adds no
                    // connecting line.
                    float d = CommonUtils.dip2px(getContext(), 32);
                    rightPath.moveTo(px, py - d);
                    // A negative sweep runs counterclockwise on screen, toward the upper left, and
                    // the positive sweep below runs clockwise toward the upper right; each arc
                    // ends with a short 2x3dp tick.
                    rightPath.arcTo(arcBounds, -90f, -45f);
                    rightPath.rLineTo(-CommonUtils.dip2px(getContext(), 2), -CommonUtils.dip2px(getContext(), 3));

                    leftPath.moveTo(px, py - d);
                    leftPath.arcTo(arcBounds, -90f, 45f);
                    leftPath.rLineTo(CommonUtils.dip2px(getContext(), 2), -CommonUtils.dip2px(getContext(), 3));
                    break;
            }
            drawStrokePath(canvas, leftPath);
            drawStrokePath(canvas, rightPath);

            // forceClosed is false, so each length covers only the open stroke and not a closing
            // line back to the start.
            leftMeasure.setPath(leftPath, false);
            rightMeasure.setPath(rightPath, false);

            leftSegment.reset();
            rightSegment.reset();

            // Twist fills both arrows by the absolute fraction. For example, a 100px path at
            // fraction 0.4 draws its first 40px in white, from the moveTo point toward the barb.
            if (params.interactionStyle == InteractionStyle.SHAKE_ROTATION_TWIST) {
                leftMeasure.getSegment(0, leftMeasure.getLength() * Math
                        .abs(getAnglePercent()), leftSegment, true);
                drawWhitePath(canvas, leftSegment);
                rightMeasure.getSegment(0, rightMeasure.getLength() * Math
                        .abs(getAnglePercent()), rightSegment, true);
                drawWhitePath(canvas, rightSegment);
            } else {
                // Other styles fill only the arrow matching the sign of the current angle:
                // negative fills the left one, positive the right one, and exactly 0 fills
                // neither.
                if (nowAngle < 0) {
                    leftMeasure.getSegment(0, leftMeasure.getLength() * getAnglePercent(), leftSegment, true);
                    drawWhitePath(canvas, leftSegment);
                } else if (nowAngle > 0) {
                    rightMeasure.getSegment(0, rightMeasure.getLength() * getAnglePercent(), rightSegment, true);
                    drawWhitePath(canvas, rightSegment);
                }
            }
        }

        // Restores FILL, which drawStrokePath left at STROKE, so the text is filled.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        drawText(canvas, paint, titleText, titleRect, titleSize, titleColor, true);
        drawText(canvas, paint, subtitleText, subtitleRect, subtitleSize, subtitleColor, false);

        if (touchMarginX == 0) {
            // Measured once with the paint as the subtitle draw left it, so with the subtitle's
            // size and typeface. For example, a 1080px screen and a 600px subtitle give 240, so
            // touches are kept for x from 240 to 840.
            touchMarginX = (CommonUtils.getScreenWidth(getContext()) - paint.measureText(subtitleText)) / 2;
        }
    }

    private void drawWhitePath(@NonNull Canvas canvas, Path path) {
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
    }

    /**
     * tiltType picks bold for the title and the regular face for the subtitle. The baseline offset
     * centers the font box vertically in the rect: for top -40 and bottom 10 it is 50 / 2 - 10 =
     * 15, so the box spans centerY - 25 to centerY + 25.
     */
    private void drawText(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull String text, @NonNull Rect rect, float textSize, int textColor, boolean tiltType) {
        if (tiltType) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float halfTextSize = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, rect.centerX(), rect.centerY() + halfTextSize, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int top = CommonUtils.dip2px(getContext(), 10);
        // Layout top to bottom: the circle 10dp below the top and centered horizontally, the phone
        // centered inside the circle, the title 7dp below the circle, and the subtitle 3dp below
        // the title.
        circleRect.set(w / 2 - circleSize / 2, top, w / 2 + circleSize / 2, top + circleSize);
        // Adding half the circle and taking away half the phone height makes the phone and circle
        // share the same vertical center.
        top += circleSize / 2 - phoneSize[1] / 2;
        phoneRect.set(w / 2 - phoneSize[0] / 2, top, w / 2 + phoneSize[0] / 2, top + phoneSize[1]);
        top = CommonUtils.dip2px(getContext(), 10) + circleSize + CommonUtils.dip2px(getContext(), 7);
        titleRect.set(getPaddingLeft(), top, w - getPaddingRight(), top + (int) titleHeight);
        top += titleHeight + CommonUtils.dip2px(getContext(), 3);
        subtitleRect.set(getPaddingLeft(), top, w - getPaddingRight(), top + (int) subtitleHeight);
        setMeasuredDimension(widthMeasureSpec, height);
        int px = phoneRect.centerX();
        int py = phoneRect.centerY();
        float d = CommonUtils.dip2px(getContext(), 32);
        // Computed from the phone rect just set, so the twist arcs stay centered on the phone
        // after each measure.
        arcBounds.left = px - d;
        arcBounds.top = py - d;
        arcBounds.right = px + d;
        arcBounds.bottom = py + d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first draw sets touchMarginX, every event goes to the base class.
        if (touchMarginX > 0 && subtitleRect != null) {
            float x = event.getX();
            float y = event.getY();
            // After that, only touches inside the subtitle-wide band of the screen and between the
            // circle top and the subtitle bottom reach the base class; the rest return false and
            // are not consumed.
            if (x >= touchMarginX && x <= (CommonUtils.getScreenWidth(getContext()) - touchMarginX)
                    && y >= circleRect.top && y <= subtitleRect.bottom) {
                return super.onTouchEvent(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks the ancestors, so a hidden parent counts as hidden here.
        boolean isVisible = changedView.isShown() && changedView.getVisibility() == VISIBLE;
        if (shakeHelper != null) {
            shakeHelper.setHidden(!isVisible);
        }
        if (!isVisible) {
            unregisterSensor();
            stopShaking();
        } else {
            // showAd never registers by itself, so the gyroscope starts listening only on a
            // visibility change to visible that comes after showAd.
            registerSensor();
        }
    }

    public void recycle() {
        // The helper is dropped only in this branch, so it is cleared only while a sensor manager
        // is still held.
        if (sensorManager != null) {
            unregisterSensor();
            sensorManager = null;
            shakeHelper = null;
        }
        if (animator != null) {
            animator.cancel();
            if (updateListener != null) {
                animator.removeUpdateListener(updateListener);
            }
            animator = null;
        }
        // Only the references are dropped; Bitmap.recycle is not called.
        if (phoneBitmap != null) {
            phoneBitmap = null;
        }
        if (circleBitmap != null) {
            circleBitmap = null;
        }
    }

    public void showAd(@NonNull InteractiveCallback callback, @Nullable ShakeRotationParams params, boolean hasTopADLabel) {
        log("ad show");
        // A null params or style, or a style other than the three rotation styles, leaves the view
        // without params or helper, so it shows only the circle and the default text.
        if (params == null || params.interactionStyle == null) {
            log("数据异常！");
            return;
        }
        if (params.interactionStyle != InteractionStyle.SHAKE_ROTATION_FALL
                && params.interactionStyle != InteractionStyle.SHAKE_ROTATION_TURN
                && params.interactionStyle != InteractionStyle.SHAKE_ROTATION_TWIST) {
            log("类型异常！");
            return;
        }
        this.interactiveCallback = callback;
        this.params = params;

        log("旋转类型:" + params.interactionStyle);
        log("转动角度:" + params.rotationAngle);

        if (this.params.rotationAngle <= 0) {
            this.params.rotationAngle = 35;
        }
        // 218dp with the top ad label or 184dp without, replacing the 180dp set by init.
        if (hasTopADLabel) {
            height = CommonUtils.dip2px(getContext(), 218);
        } else {
            height = CommonUtils.dip2px(getContext(), 184);
        }

        switch (params.interactionStyle) {
            case SHAKE_ROTATION_FALL: //前后倾斜手机
                titleText = "前后倾斜手机";
                break;
            case SHAKE_ROTATION_TURN: //左右扭转手机
                titleText = "左右扭转手机";
                break;
            case SHAKE_ROTATION_TWIST: //左右摆动手机
                titleText = "左右摆动手机";
                break;
        }
        // For example, the turn style with hasButton set reads 左右扭转手机或点击按钮, and any non-empty tip
        // text from the callback is added after that.
        if (params.hasButton) {
            titleText = titleText + "或点击按钮";
        }
        if (interactiveCallback != null && StringUtil.isNotEmpty(interactiveCallback.getInteractTipText())) {
            titleText = titleText + interactiveCallback.getInteractTipText();
        }
        setMeasuredDimension(getMeasuredWidth(), height);
        // The helper sends each detected shake to the stored callback and asks for a redraw on
        // refresh, which is how the arrow progress updates as the device moves.
        shakeHelper = new ShakeSensorHelper(new ShakeSensorHelper.ProxyHandler() {
            @Override
            public void onShake(@NonNull ShakeParams param) {
                if (interactiveCallback != null) {
                    interactiveCallback.onShake(param);
                }
            }

            @Override
            public void onRefresh() {
                invalidate();
            }
        });
        shakeHelper.setup(this.params);
    }
}
