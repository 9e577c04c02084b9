/*
 * Draws a gauge-style ring: a grey 260-degree track starting at 140 degrees, a coloured arc over
 * it whose sweep follows the progress, five labels inside the ring, and optional percent text in
 * the middle. setProgress turns progress into a target sweep of progress / max * 260 degrees. It
 * then either jumps to that sweep or animates to it with a ValueAnimator. Each frame updates
 * currentAngle and calls invalidate, so onDraw repaints from currentAngle. The progress and max
 * accessors and startAnimation are synchronized on the view.
 */
package com.torlania.cloud.views.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Style
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import codec.StringDecoder

class RoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var circleColor: Int
    var circleProgressColor: Int
    var textColor: Int
    var textSize: Float

    /**
     * Kept between 0 and max by setProgress; onDraw uses it for the percent text.
     */
    private var progress = 0

    /**
     * Divisor for both the arc angle and the percent value.
     */
    private var max = 0

    /**
     * 获取进度.需要同步
     */
    @Synchronized
    fun getProgress(): Int {
        return progress
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     */
    @Synchronized
    fun setProgress(progress: Int) {
        // Throws IllegalArgumentException for negative values; the message is only built when the
        // check fails.
        require(progress >= 0) {
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        }
        var progress = progress
        val oldValue = this.progress
        // Clamps to max, so with max 360 a value of 400 is stored as 360.
        if (progress > max) {
            progress = max
        }
        if (progress <= max) {
            this.progress = progress
        }

        // 根据进度画圆弧
        val targetAngle = progress.toFloat() / max * arcSweep
        if (currentAngle != targetAngle) {
            // Decreases and jumps of more than one unit redraw at once and cancel any running
            // animation. Only a step of exactly +1 animates, so 10 to 11 animates while 10 to 13
            // jumps.
            if (progress < oldValue || Math.abs(progress - oldValue) > 1) {
                cancelAnimator()
                setCurrentAngle(targetAngle)
            } else if (this.animator != null && animator!!.isRunning) { // 动画进行中时有新的数据更新，等上一个动画结束后再开始
                animator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(
                        animation: Animator,
                    ) {
                        this@RoundProgressBar.animator = null
                        startAnimation(
                            currentAngle,
                            targetAngle,
                            ANIMATION_TIME,
                        )
                    }
                })
            } else startAnimation(currentAngle, targetAngle, ANIMATION_TIME)
        }
    }

    /**
     * 获取最大值.
     */
    @Synchronized
    fun getMax(): Int {
        return max
    }

    /**
     * 设置最大值.需要同步
     */
    @Synchronized
    fun setMax(max: Int) {
        // Same non-negative rule as setProgress.
        require(max >= 0) {
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        }
        // Does not change currentAngle or redraw; the new max only shows through the next
        // setProgress or onDraw.
        this.max = max
    }

    /**
     * The arc runs from 140 to 400 (that is, 40) degrees clockwise, leaving a 100-degree gap
     * centred on 90 degrees, which is straight down in screen coordinates.
     */
    private val arcSweep = 260    //弧长

    /**
     * 圆环的宽度
     */
    var ringWidth: Float

    /**
     * One label for each quarter of the sweep, placed at five evenly spaced angles.
     */
    private val labels = arrayOf("0", "0", "0.5", "1", "1.5")
    /**
     * Used both as the label text size and as the label offset from the arc point.
     */
    private val textOffset: Int = ViewUtils.toPxInt(10)
    private val paint: Paint = Paint()

    /**
     * 圆心xy坐标、圆弧半径
     */
    private var center = 0
    private var arcRadius = 0
    /**
     * Built on the first onDraw and reused on later draws.
     */
    private var arcRect: RectF? = null


    /**
     * 当前进度
     */
    private var currentAngle = 0F
    /**
     * Null when no animation is pending.
     */
    private var animator: ValueAnimator? = null
    /**
     * The percent text needs this flag, percentMode 0 and a non-zero percent.
     */
    private val showPercentText: Boolean
    private val percentMode: Int
    /**
     * Zero means no filled background circle is drawn.
     */
    private val backgroundColor: Int
    /**
     * Inset applied on every side of the arc rectangle.
     */
    private var outsideWidth: Float

    init {
        // 获取自定义属性的数据，在values/attrs.xml
        val mTypeArray =
            context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar)
        // Defaults apply when an attribute is absent, for example a max of 360 and a progress of
        // 0.
        textSize = mTypeArray.getDimension(R.styleable.RoundProgressBar_progress_text_size, 25f)
        textColor = mTypeArray.getColor(R.styleable.RoundProgressBar_progress_text_color, -0xa0a1)
        ringWidth = mTypeArray.getDimension(R.styleable.RoundProgressBar_progress_ring_width, 10f)
        circleProgressColor =
            mTypeArray.getColor(R.styleable.RoundProgressBar_progress_ring_foreground_color, Color.parseColor("#FA5E92"))
        circleColor = mTypeArray.getColor(R.styleable.RoundProgressBar_progress_ring_background_color, Color.parseColor("#F2F2F2"))
        max = mTypeArray.getInteger(R.styleable.RoundProgressBar_progress_max_value, 360)
        progress = mTypeArray.getInt(R.styleable.RoundProgressBar_progress_value, 0)
        showPercentText =
            mTypeArray.getBoolean(R.styleable.RoundProgressBar_progress_show_percent_text, false)
        percentMode = mTypeArray.getInt(R.styleable.RoundProgressBar_progress_percent_mode, 0)
        backgroundColor =
            mTypeArray.getColor(R.styleable.RoundProgressBar_progress_background_color, 0)
        outsideWidth =
            mTypeArray.getDimension(R.styleable.RoundProgressBar_progress_outside_width, ViewUtils.toPx(4))
        // The TypedArray must be recycled after the last read and must not be used afterwards.
        mTypeArray.recycle()
    }

    /**
     * Listeners are removed before cancel because cancel fires onAnimationEnd, which would
     * otherwise start any chained animation.
     */
    private fun cancelAnimator() {
        if (null != animator) {
            animator!!.removeAllUpdateListeners()
            animator!!.removeAllListeners()
            animator!!.cancel()
            animator = null
        }
    }

    private fun setCurrentAngle(k: Float) {
        currentAngle = k
        // invalidate schedules onDraw, which reads currentAngle.
        invalidate()
    }

    @Synchronized
    private fun startAnimation(start: Float, target: Float, animTime: Int) {
        // Interpolates from start to target over animTime milliseconds.
        animator = ValueAnimator
            .ofFloat(start, target)
            .setDuration(animTime.toLong())
        animator?.addUpdateListener(AnimatorUpdateListener { animation ->
            val newValue = animation.animatedValue as Float
            // Skips an invalidate when the frame value has not changed.
            if (currentAngle != newValue) {
                setCurrentAngle(newValue)
            }
        })
        animator?.start()
    }

    /**
     * 根据给定的半径和角度，计算出坐标
     *
     * @param angle
     * 角度   0--360
     * @param r
     * 半径
     * @return float[0]:X坐标
     *
     *
     * float[1]:Y坐标
     */
    fun getArcPoint(r: Int, angle: Float): FloatArray {
        // Each branch works out to x = center + r·cos(angle) and y = center + r·sin(angle),
        // measured clockwise because screen y grows downward. For example, with center 200, r 100
        // and angle 140, the point is about (123.4, 264.3). Angles above 360 fall into the last
        // branch, where 400 gives the same point as 40.
        val point = FloatArray(2)
        val a = Math.toRadians(angle.toDouble())
        if (angle < 90) {
            point[0] = (center + Math.cos(a) * r).toFloat()
            point[1] = (center + Math.sin(a) * r).toFloat()
        } else if (angle == 90f) {
            point[0] = center.toFloat()
            point[1] = (center + r).toFloat()
        } else if (angle > 90 && angle < 180) {
            val radians = Math.PI * (180 - angle) / 180.0
            point[0] = (center - Math.cos(radians) * r).toFloat()
            point[1] = (center + Math.sin(radians) * r).toFloat()
        } else if (angle == 180f) {
            point[0] = (center - r).toFloat()
            point[1] = center.toFloat()
        } else if (angle > 180 && angle < 270) {
            val radians = Math.PI * (angle - 180) / 180.0
            point[0] = (center - Math.cos(radians) * r).toFloat()
            point[1] = (center - Math.sin(radians) * r).toFloat()
        } else if (angle == 270f) {
            point[0] = center.toFloat()
            point[1] = (center - r).toFloat()
        } else {
            val temp = Math.PI * (360 - angle) / 180
            point[0] = (center + Math.cos(temp) * r).toFloat()
            point[1] = (center - Math.sin(temp) * r).toFloat()
        }
        return point
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only width is used, so both axes are laid out as if the view were width × width.
        center = width / 2
        if (arcRect == null) {
            // For example, width 200 and ringWidth 10 give center 100 and radius 95. With
            // outsideWidth 4 the rectangle spans 9 to 191 on both axes.
            arcRadius = (center - ringWidth / 2).toInt()
            arcRect = RectF(
                (center - arcRadius + outsideWidth).toFloat(),
                (center - arcRadius + outsideWidth).toFloat(),
                (center + arcRadius - outsideWidth).toFloat(),
                (center + arcRadius - outsideWidth).toFloat()
            )
        }
        if (backgroundColor != 0) {
            paint.isAntiAlias = true
            paint.color = backgroundColor
            paint.style = Style.FILL
            // The circle's radius is center, so it fills the full width.
            canvas.drawCircle(center.toFloat(), center.toFloat(), center.toFloat(), paint)
        }

        // 画最外层的大圆环
        paint.color = circleColor
        paint.style = Style.STROKE
        paint.strokeWidth = ringWidth
        paint.isAntiAlias = true
        // drawArc angles are clockwise from the positive x axis, matching getArcPoint.
        arcRect?.let { canvas.drawArc(it, 140f, arcSweep.toFloat(), false, paint) }

        // 画圆弧，画圆环的进度
        paint.strokeWidth = ringWidth
        paint.color = circleProgressColor

        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.SQUARE
        // Same start angle as the track, so progress fills it from the 140-degree end.
        arcRect?.let { canvas.drawArc(it, 140f, currentAngle, false, paint) }
        paint.textSize = textOffset.toFloat()
        paint.style = Style.FILL
        paint.color = circleProgressColor

        // The step is 65 degrees, so the labels sit at 140, 205, 270, 335 and 400 degrees.
        val step = arcSweep * 1.0f / 4

        var i = 0
        while (i < 5) {
            val point1 = getArcPoint((arcRadius - ringWidth).toInt(), 140 + i * step)
            // Reduces 400 to 40. The alignment then comes out as LEFT for 140 and 205, CENTER for
            // 270, and RIGHT for 335 and 40.
            val start = (140 + i * step) % 360
            if (start > 135 && start < 225) {
                paint.textAlign = Paint.Align.LEFT
            } else if (start >= 0 && start < 45 || start > 315 && start <= 360) {
                paint.textAlign = Paint.Align.RIGHT
            } else {
                paint.textAlign = Paint.Align.CENTER
            }
            // As i runs from 0 to 4, only i == 2 passes here, so the 270-degree label drops by the
            // full textOffset. All the others drop by half of it.
            if (i > 1 && i < 3) {
                if (i == 3) {
                    //右
                    canvas.drawText(labels[i], point1[0] + textOffset / 2, point1[1] + textOffset, paint)
                } else {
                    if (i == 1) {
                        //左
                        canvas.drawText(labels[i], point1[0] - textOffset / 2, point1[1] + textOffset, paint)
                    } else {
                        //下
                        canvas.drawText(labels[i], point1[0], point1[1] + textOffset, paint)
                    }
                }
            } else {
                //两边
                canvas.drawText(labels[i], point1[0], point1[1] + textOffset / 2, paint)
            }
            // Ends the loop after the fifth label.
            if (i == 4) {
                break
            }
            i++
        }
        // For example, progress 90 with max 360 gives 25.
        val percent = (progress.toFloat() / max * 100).toInt()
        if (showPercentText && percent != 0 && percentMode == 0) {
            paint.strokeWidth = 0f
            paint.color = textColor
            paint.textSize = textSize
            paint.typeface = Typeface.DEFAULT_BOLD // 设置字体
            // The width is measured so the text can be centred horizontally; a baseline at center
            // + textSize / 2 places it roughly at the vertical middle.
            val textWidth = paint.measureText(percent.toString() + "%") // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(percent.toString() + "%", center - textWidth / 2, center + textSize / 2, paint)
        }
    }

    fun getOutsideWidth(): Float {
        return outsideWidth
    }

    /**
     * Does not call invalidate, and arcRect keeps the inset it was built with on the first draw.
     */
    fun setOutsideWidth(outsideWidth: Int) {
        this.outsideWidth = outsideWidth.toFloat()
    }

    companion object {
        /**
         * Duration in milliseconds of each one-step animation.
         */
        private const val ANIMATION_TIME = 1000
    }
}
