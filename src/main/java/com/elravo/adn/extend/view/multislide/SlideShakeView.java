/*
 * Draws an interactive splash button on a translucent surface and turns taps, slides and, once
 * configured, shakes or rotations into ShakeParams for the InteractiveCallback. A Timer started on
 * attach repaints every 28ms through drawFrame. drawFrame paints the banner, the background, two
 * text lines and arrow animations that fan out in four directions above the button. Each
 * ArrowAnimTask starts the next one at its frame 10, up to four. onMeasure computes the rectangles
 * and the arrow origin, configure sets the hint text, thresholds and sensor listener, and release
 * on detach cancels the timer and unregisters sensors.
 */
package com.elravo.adn.extend.view.multislide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.InteractiveCallback;
import com.elravo.adn.extend.InteractiveSensorListener;
import com.elravo.adn.extend.RotationDetector;
import com.elravo.adn.extend.ShakeDetector;
import com.elravo.adn.extend.ShakeParams;
import com.elravo.adn.extend.view.rotaion.ShakeRotationView;
import com.elravo.adn.extend.view.shake.ShakeLog;
import com.elravo.sdk.util.ResourceUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayDeque;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class SlideShakeView extends SurfaceView implements SurfaceHolder.Callback {
    private static final int MAX_PERCENT = 100;
    private static final int FRAME_PERIOD_MS = 28; // 28ms发一次，对应每秒36帧
    /**
     * Repaint timer; a cancelled Timer cannot schedule again, so release nulls it and
     * onAttachedToWindow makes a new one.
     */
    private Timer timer = new Timer();
    private final Paint paint;
    /**
     * Arrow animations currently drawn, at most four. Guarded by taskLock because the timer thread
     * iterates the queue while animator callbacks add to it.
     */
    private final ArrayDeque<ArrowAnimTask> runningTasks = new ArrayDeque<>();
    private final TouchRecord touchRecord = new TouchRecord();
    private final Object taskLock = new Object();
    private final Rect titleRect;
    private final Rect subtitleRect;
    private final Rect slideRect;
    private final int durationMs;
    private final int slideWidth;
    private final int slideHeight;
    private final int subtitleWidth;
    private final int bottomOffset;
    private final int textSize;
    private final int bgHeight;
    @NonNull
    private final String subtitle;
    private final InteractiveCallback callback;
    private final Point arrowSize;
    private final Matrix matrix = new Matrix();
    private final int arrowOffset;
    /**
     * Minimum slide distance in pixels, 100dp until configure replaces it.
     */
    private int moveLimit;
    private int titleWidth;
    private String hintText;
    private SensorManager sensorManager;
    private InteractiveSensorListener shakeListener;
    private Drawable clickBannerDrawable;
    private Drawable shakeBgDrawable;
    private Bitmap arrowBitmap;
    /**
     * Off-screen layer holding one quarter of the arrow pattern; it is allocated in onMeasure at
     * the view size and copied four times per frame.
     */
    @Nullable
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by the surface callbacks and read on the timer thread, so drawing and posting happen
     * only while the surface exists.
     */
    private AtomicBoolean surfaceReady;
    /**
     * Bottom share of the view height, in percent, where a slide must start or end; 100 covers the
     * full height.
     */
    private int limitPercent = MAX_PERCENT;
    private static int titleColor;
    private static int subtitleColor;
    /**
     * Kept in static fields so the static ArrowAnimTask.updateFrame can read the arrow origin;
     * every instance writes the same fields.
     */
    private static int centerX, centerY;

    /**
     * 创建一个滑一滑或摇一摇按钮
     *
     * @param context   上下文
     * @param durationMs 滑一滑持续时间
     * @param callback  点击回调
     */
    public SlideShakeView(Context context, @NonNull InteractiveCallback callback, int durationMs, boolean isFullScreen) {
        super(context);

        this.callback = callback;
        this.durationMs = durationMs;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        // init runs before anything else so the holder callback is registered as early as
        // possible; the sizes below are fixed dp values converted to pixels.
        init();
        textSize = dipToPx(14);
        slideWidth = dipToPx(308);
        slideHeight = dipToPx(56);
        // Full-screen layouts raise the button 45dp and use a 218dp background strip, others 27dp
        // and 184dp.
        bottomOffset = dipToPx(isFullScreen ? 45 : 27);
        bgHeight = dipToPx(isFullScreen ? 218 : 184);
        arrowOffset = dipToPx(9);
        moveLimit = dipToPx(100);
        arrowSize = new Point(dipToPx(9), dipToPx(22));

        clickBannerDrawable = ResourceUtil.getDrawable("noah_splash_click_banner");
        arrowBitmap = ResourceUtil.getBitmap("noah_multi_slide_arrow");
        shakeBgDrawable = ResourceUtil.getDrawable("noah_hc_splash_shake_layout_bg");

        titleColor = Color.parseColor("#ffffff");
        subtitleColor = Color.parseColor("#b2ffffff");

        titleRect = new Rect();
        subtitleRect = new Rect();
        slideRect = new Rect();
        subtitle = "互动跳转详情页面或第三方应用";
        // The subtitle text is fixed, so its width is measured once here; titleWidth waits for
        // configure to choose the hint text.
        subtitleWidth = measureTextWidth(subtitle);
    }

    /**
     * Sets the shared paint to the text size and returns the measured width plus one pixel, making
     * up for the fraction dropped by the int cast.
     */
    private int measureTextWidth(@NonNull String str) {
        paint.setTextSize(textSize);
        return (int) (paint.measureText(str) + 1);
    }

    /**
     * Does nothing until configure has set both the sensor manager and a listener. A shake
     * detector listens to the accelerometer and the gyroscope, a rotation detector only to the
     * gyroscope.
     */
    private void registerSensors() {
        if (sensorManager == null || shakeListener == null) {
            return;
        }
        if (shakeListener instanceof ShakeDetector) {
            ShakeLog.log("注册开屏摇一摇传感器");
            sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        } else {
            ShakeLog.log("注册开屏扭一扭传感器");
        }
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Skipped before configure has fetched the sensor manager; otherwise removes the listener from
     * every sensor it was registered with.
     */
    private void unregisterSensors() {
        if (sensorManager == null) {
            return;
        }
        ShakeLog.log("反注册开屏摇一摇/扭一扭传感器");
        sensorManager.unregisterListener(shakeListener);
    }

    /**
     * Starts one more arrow animation unless four are already queued. Each new task's halfway
     * callback calls back here, so tasks start one after another until the cap. The repeat count
     * is the duration in seconds plus three, truncated: durationMs 3000 gives 6 repeats, and 2500
     * gives 5.
     */
    private void startNextTask() {
        synchronized (taskLock) {
            if (runningTasks.size() >= 4) {
                return;
            }

            final ArrowAnimTask task = new ArrowAnimTask(getContext(), (int) (durationMs / 1000f + 3f), arrowSize);
            // Records the queue position at start, 0 for the first task and 3 for the last.
            task.index = runningTasks.size();
            task.setListener(new OnHalfwayListener() {
                @Override
                public void onHalfway() {
                    startNextTask();
                }
            });

            task.run();
            Log.d("isaacTag", "mRunningTaskQueue.add(itemInfo); index = " + task.index);
            runningTasks.offer(task);
        }
    }

    /**
     * Runs on the timer thread. Skips the frame while the view is hidden or the surface is not
     * created. Otherwise it clears the surface, draws both drawables and both texts at the view's
     * alpha, then draws the arrows.
     */
    private void drawFrame() {
        if (!isShown() || !surfaceReady.get()) {
            Log.e("isaacTag", "data is invalidate, view is not shown or state invalidate. mIsSurfaceCreated = " + surfaceReady.get());
            return;
        }
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            // CLEAR mode wipes the whole canvas to transparent so nothing from an earlier frame
            // remains.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            paint.setAlpha(255);
            if (clickBannerDrawable != null) {
                clickBannerDrawable.setAlpha((int) (255 * getAlpha()));
                clickBannerDrawable.draw(canvas);
            }
            if (shakeBgDrawable != null) {
                shakeBgDrawable.setAlpha((int) (255 * getAlpha()));
                shakeBgDrawable.draw(canvas);
            }
            drawTextCentered(canvas, paint, hintText, titleRect, textSize, titleColor, true);
            drawTextCentered(canvas, paint, subtitle, subtitleRect, textSize, subtitleColor, false);
            // Locked so startNextTask cannot add to the queue while it is being iterated.
            synchronized (taskLock) {
                if (arrowBitmap != null && !runningTasks.isEmpty() && overlayBitmap != null) {
                    // The overlay is wiped before the tasks redraw their quarter of the pattern
                    // into it.
                    overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.save();
                    for (ArrowAnimTask task: runningTasks) {
                        ArrowAnimTask.updateFrame(task);
                        // Scale factors that fit the bitmap to the task's current rect; rect is a
                        // RectF, so this is floating-point division.
                        float targetX = task.rect.width() / arrowBitmap.getWidth();
                        float targetY = task.rect.height() / arrowBitmap.getHeight();
                        matrix.reset();
                        matrix.postScale(targetX, targetY);
                        // Places the bitmap so it is centred horizontally on rect.left and
                        // vertically on the rect's centre line.
                        matrix.postTranslate(task.rect.left - task.rect.width() / 2f, task.rect.centerY() - task.rect.height() / 2f);
                        // On alternate passes the arrow is turned 45 degrees about the view's
                        // horizontal centre at arrow height; the pivot subtracts arrowOffset
                        // because centerX holds the centre plus that offset.
                        if (task.reversed) {
                            matrix.postRotate(45f, centerX - arrowOffset, centerY);
                        }
                        paint.setAlpha(task.alpha);
                        overlayCanvas.drawBitmap(arrowBitmap, matrix, paint);
                    }

                    // 将箭头图层依次旋转90度绘制四次
                    for (int i = 0; i < 4; i++) {
                        // Rotations accumulate on the saved canvas, so the four copies land at 0,
                        // 90, 180 and 270 degrees; restore below undoes them.
                        canvas.rotate(i == 0 ? 0f: 90f, centerX - arrowOffset, centerY);
                        canvas.drawBitmap(overlayBitmap, 0, 0, null);
                    }
                    canvas.restore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posts only while the surface still exists, since surfaceDestroyed can clear the flag
            // from another thread during drawing.
            if (canvas != null && surfaceReady.get()) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void stopShakeListener() {
        if (shakeListener != null) {
            shakeListener.stop();
        }
    }

    /**
     * Puts the surface above the window and makes it translucent so areas left transparent show
     * the content behind; registering this view as holder callback drives surfaceReady.
     */
    private void init() {
        setZOrderOnTop(true);
        surfaceHolder = getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(this);
        surfaceReady = new AtomicBoolean(false);
    }

    /**
     * Hands the callback call to ThreadUtil.execute instead of invoking it directly from the touch
     * or sensor handler.
     */
    private void onShake(@NonNull final ShakeParams params) {
        ThreadUtil.execute(2, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShake(params);
                }
            }
        });
    }

    /**
     * Drops the drawables and bitmaps, cancels the repaint timer and unregisters the sensor
     * listener.
     */
    private void release() {
        overlayBitmap = null;
        arrowBitmap = null;
        clickBannerDrawable = null;
        shakeBgDrawable = null;

        timer.cancel();
        timer = null;

        if (sensorManager != null) {
            unregisterSensors();
            sensorManager = null;
            shakeListener = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchRecord.recordDown(event.getX(), event.getY(), System.currentTimeMillis());
                return true;

            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    // A quick tap outside slideRect matches neither branch, because the slide
                    // check sits in the else of this timing test.
                    if (System.currentTimeMillis() - touchRecord.startTime < 100) {
                        if (slideRect.contains((int) event.getX(), (int) event.getY())) {
                            final ShakeParams params = new ShakeParams();
                            params.multiSlideActionType = 1;
                            onShake(params);
                            return true;
                        }
                    } else if (getHeight() > 0 && limitPercent > 0) {
                        // Example: height 2000 and limitPercent 30 give limitPos 1400, so the
                        // slide must touch the bottom 600 pixels; limitPercent 100 gives 0, the
                        // whole view.
                        int limitPos = (int) (getHeight() * (MAX_PERCENT - limitPercent) * 0.01f);
                        if (touchRecord.downPoint.y >= limitPos || event.getY() >= limitPos) {
                            // Straight-line distance in pixels between the down and up points.
                            double value = Math.sqrt(Math.pow(Math.abs(event.getX() - touchRecord.downPoint.x), 2) + Math.pow(Math.abs(event.getY() - touchRecord.downPoint.y), 2));
                            if (value >= moveLimit) {
                                Log.e("isaacTag", "ACTION_UP , value = " + value + ", limitPos = " + limitPos);
                                final ShakeParams params = new ShakeParams();
                                params.multiSlideActionType = 2;
                                onShake(params);

                                return true;
                            }
                        } else {
                            Log.e("isaacTag", "ACTION_UP , down/up y pos not match; limitPos = " + limitPos);
                        }
                    }
                }

                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SlideShakeView.this.drawFrame();
            }
        }, 0, FRAME_PERIOD_MS);

        ThreadUtil.executeDelayed(2, new Runnable() {
            @Override
            public void run() {
                startNextTask();
            }
        }, 300L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        release();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();

        if (height <= 0 || width <= 0) {
            return;
        }

        int centerX = width / 2;
        slideRect.set(centerX - slideWidth / 2, height - bottomOffset - slideHeight, centerX + slideWidth / 2, height - bottomOffset);
        int titleTop = slideRect.top + dipToPx(9);
        // The title starts 9dp below the button top and the subtitle 7dp below the title. Text is
        // drawn from each rect's left edge, so each rect's left edge is what centres its text.
        titleRect.set(centerX - titleWidth / 2, titleTop, centerX + subtitleWidth / 2, titleTop + textSize);
        int subTop = titleRect.bottom + dipToPx(7);
        subtitleRect.set(centerX - subtitleWidth / 2, subTop, centerX + subtitleWidth / 2, subTop + textSize);

        if (clickBannerDrawable != null) {
            clickBannerDrawable.setBounds(slideRect);
        }
        if (shakeBgDrawable != null) {
            shakeBgDrawable.setBounds(0, height - bgHeight, width, height);
        }
        // Arrow origin: arrowOffset to the right of the centre and 62dp above the button top.
        SlideShakeView.centerX = centerX + arrowOffset;
        centerY = slideRect.top - dipToPx(50) - dipToPx(12);

        // Allocated only once, at the first valid size.
        if (overlayBitmap == null) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlayBitmap);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean show = changedView.isShown() && changedView.getVisibility() == View.VISIBLE;
        if (shakeListener != null) {
            shakeListener.setPaused(!show);
        }

        if (!show) {
            unregisterSensors();
            stopShakeListener();
        } else {
            registerSensors();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady.set(true);
        Log.d("isaacTag", "surfaceCreated !!");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady.set(false);
        Log.d("isaacTag", "surfaceDestroyed !!");
    }

    private int dipToPx(float dipValue) {
        return CommonUtils.dip2px(getContext(), dipValue);
    }

    /**
     * Must run before the view is shown. Non-empty shake data selects a shake detector. Otherwise
     * rotation params with a style select a rotation detector, and otherwise no sensor is used.
     * The hint text names the enabled gestures, and sensor triggers report type 3. limitPercent
     * outside 0..100 becomes 100, 0 turns slides off, and moveDistance is in dp.
     */
    public void configure(int limitPercent, int moveDistance, @Nullable String data, @Nullable ShakeRotationView.ShakeRotationParams rotationParams) {
        if (StringUtil.isNotEmpty(data)) {
            hintText = "随意滑动摇动或点击按钮";
            shakeListener = new ShakeDetector(new ShakeDetector.ShakeListener() {
                @Override
                public void onTriggered(@NonNull ShakeParams params) {
                    params.multiSlideActionType = 3;
                    onShake(params);
                }
            });
            ((ShakeDetector) shakeListener).setData(data);
        } else if (rotationParams != null && rotationParams.interactionStyle != null) {
            hintText = "随意滑动转动或点击按钮";
            shakeListener = new RotationDetector(new RotationDetector.RotationListener() {
                @Override
                public void onTriggered(@NonNull ShakeParams params) {
                    params.multiSlideActionType = 3;
                    onShake(params);
                }

                @Override
                public void onRotationReset() {
                }
            });
            ShakeLog.log("旋转类型:" + rotationParams.interactionStyle);
            ShakeLog.log("转动角度:" + rotationParams.rotationAngle);
            // A non-positive angle defaults to 35, written back into the caller's params object.
            if (rotationParams.rotationAngle <= 0) {
                rotationParams.rotationAngle = 35;
            }
            ((RotationDetector) shakeListener).setParams(rotationParams);
        } else {
            hintText = "随意滑动或点击按钮";
        }

        // Measured now that the hint text is known; onMeasure uses it for titleRect.
        titleWidth = measureTextWidth(hintText);
        this.limitPercent = limitPercent < 0 || limitPercent > MAX_PERCENT ? MAX_PERCENT : limitPercent;
        this.moveLimit = dipToPx(moveDistance);
        // Fetched here, so registerSensors returns early before configure.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Draws the text from the rect's left edge with its vertical middle on the rect's centre line,
     * at the view's alpha. It leaves the shared paint's typeface, size and colour changed for
     * later draws.
     */
    private void drawTextCentered(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull String text,
                                  @NonNull Rect parent, float textSize, int color, boolean bold) {
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }

        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setAlpha((int) (255 * getAlpha()));

        // 计算使文字在矩形内垂直居中的基线偏移
        Paint.FontMetrics fm = paint.getFontMetrics();
        float tempHeight = fm.descent - fm.ascent;
        // ascent is negative: with ascent -14 and descent 4 the height is 18, and the baseline
        // sits 9 - 4 = 5 pixels below the centre line.
        float baseline = tempHeight / 2 - fm.descent;

        canvas.drawText(text, parent.left, parent.centerY() + baseline, paint);
    }

    private interface OnHalfwayListener {
        void onHalfway();
    }

    /**
     * One arrow's animation. A linear animator counts frame up to 60 over each 1000ms pass and
     * repeats, toggling reversed at every repeat. updateFrame turns the frame into position, size
     * and alpha on the drawing thread.
     */
    private static class ArrowAnimTask implements Runnable {
        private static final int FRAME_COUNT = 60;
        private static final float ALPHA_UP_STEP = 5.1f;
        private static final float ALPHA_DOWN_STEP = 25.5f;

        private final ValueAnimator animator;
        private final float stepX;
        private final float stepY;
        private final Point arrowSize;
        private final int travelDistance;

        private OnHalfwayListener listener = null;
        private boolean halfwayNotified = false;
        private int index = 0;
        private int alpha = 255;
        private int frame = 0;
        private final RectF rect = new RectF();
        private boolean reversed;

        public ArrowAnimTask(Context context, int repeatCount, @NonNull Point arrowSize) {
            // The steps add 30% of the arrow size over 60 frames, so the arrow grows from 70% to
            // full size.
            stepX = arrowSize.x * 0.3f / FRAME_COUNT;
            stepY = arrowSize.y * 0.3f / FRAME_COUNT;
            travelDistance = CommonUtils.dip2px(context, 40);
            this.arrowSize = arrowSize;
            animator = ValueAnimator.ofInt(FRAME_COUNT);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    frame = (Integer) valueAnimator.getAnimatedValue();
                    // Frame 10 of the first pass, about a sixth of a second in, starts the next
                    // task; the flag limits this to once.
                    if (frame >= 10 && !halfwayNotified) {
                        if (listener != null) {
                            listener.onHalfway();
                        }
                        halfwayNotified = true;
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                    reversed = !reversed;
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            // Runs repeatCount + 1 passes of 1000ms each.
            animator.setRepeatCount(repeatCount);
            animator.setDuration(1000);
        }

        @Override
        public void run() {
            animator.start();
        }

        public void setListener(@NonNull OnHalfwayListener listener) {
            this.listener = listener;
        }

        /**
         * Example: at frame 30 the arrow has moved half of travelDistance, 20dp, to the right of
         * centerX and is 85% of full size.
         */
        private static void updateFrame(@NonNull ArrowAnimTask task) {
            int frame = task.frame;
            float originWidth = task.stepX * frame + task.arrowSize.x * 0.7f;
            float originHeight = task.stepY * frame + task.arrowSize.y * 0.7f;
            task.rect.left = centerX + task.travelDistance * frame * 1f / FRAME_COUNT;
            task.rect.top = centerY - originHeight / 2;
            task.rect.right = task.rect.left + originWidth;
            task.rect.bottom = task.rect.top + originHeight;

            // Alpha rises 5.1 per frame to 255 at frame 50, then falls 25.5 per frame to 0 at
            // frame 60.
            if (frame <= 50) {
                task.alpha = (int) (frame * ALPHA_UP_STEP);
            } else {
                task.alpha = (int) (255f - (frame - 50) * ALPHA_DOWN_STEP);
            }
        }
    }

    /**
     * Down position and time of the current touch, compared against on ACTION_UP.
     */
    private static class TouchRecord {
        private final Point downPoint = new Point();
        private long startTime;

        private void recordDown(float x, float y, long startTime) {
            this.downPoint.set((int) x, (int) y);
            this.startTime = startTime;
        }
    }
}
