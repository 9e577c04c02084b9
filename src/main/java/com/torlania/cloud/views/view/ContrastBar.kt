/*
 * Draws a horizontal rounded progress bar: a background track, a filled part reaching progress
 * times the view width, and a slanted gap strip at the fill's leading edge. onMeasure records
 * viewWidth and barHeight. onDraw uses them on every pass to rebuild the two RectF areas and the
 * two Paths. The radius, gap colour, height and progress setters request a redraw. A software
 * layer and the SRC_IN transfer mode keep the fill, the slanted edge and the gap strip inside the
 * pixels the track has already painted.
 */
package com.torlania.cloud.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import codec.StringDecoder
import com.torlania.cloud.R

@StabilityInferred(parameters = 0)
class ContrastBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {
    /**
     * 画笔，画实心区
     */
    private lateinit var paint: Paint

    /**
     * 画笔，画虚心区
     */
    private lateinit var backgroundPaint: Paint

    private lateinit var xfermode: PorterDuffXfermode

    /**
     * 实心区进度
     */
    var progress = 0f

    var barHeight = 0
    private var viewWidth = 0

    var paralleWidth = 12

    /**
     * 圆角半径
     */
    var radius = 50
        set(value) {
            field = value
            invalidate()
        }

    private var gapColor = Color.parseColor("#FFFFFF")

    var rightPath = Path()

    /**
     * 上层区域
     */
    var toplyingRect = RectF()

    /**
     * 下层区域
     */
    var underlyingRect = RectF()

    var parallePath = Path()

    init {
        // The view draws on a software layer, so the SRC_IN mode set in onDraw composites against
        // the track drawn on this layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = 60f
        paint.color = Color.parseColor("#FA5E92")
        backgroundPaint.color = Color.parseColor("#F2F2F2")
        // SRC_IN keeps source pixels only where the destination already has pixels, so later draws
        // show only inside the rounded track.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    fun setGapColor(gapColor: Int) {
        this.gapColor = gapColor
        invalidate()
    }

    fun setBarHeight1(barHeight: Int) {
        this.barHeight = barHeight
        invalidate()
    }

    fun getBarHeight1(): Int = barHeight

    /**
     * 0～1
     */
    fun setProgress1(progress: Float) {
        this.progress = progress
        // A value outside 0..1 is still stored but requests no redraw; it appears at the next
        // redraw from any other cause.
        if (progress in 0f..1f) {
            invalidate()
        }
    }

    fun getProgress1() = progress


    override fun onDraw(canvas: Canvas) {
        // The RectF index-set operator maps to set(left, top, right, bottom), so the track spans
        // the full measured width and barHeight.
        underlyingRect[0f, 0f, viewWidth.toFloat()] = barHeight.toFloat()

        // 底色
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), backgroundPaint)

        // With zero progress only the track is drawn and paint is not given the transfer mode in
        // this pass.
        if (progress == 0f) {
            return
        }

        // The track is painted again with paint in the track colour before paint takes the fill
        // colour and transfer mode.
        paint.color = backgroundPaint.color
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), paint)

        paint.color = ContextCompat.getColor(context, R.color.color_FA5E92)

        // 之后只在已绘制的底色范围内着色
        paint.xfermode = xfermode

        // 上层区域
        toplyingRect[0f, 0f, viewWidth * progress] = barHeight.toFloat()
        // Example: with viewWidth 300 and progress 0.5, the fill rectangle runs from x 0 to 150.
        canvas.drawRoundRect(toplyingRect, radius.toFloat(), radius.toFloat(), paint)

        rightPath.reset()
        // The quadrilateral runs from 20 px left of the fill end, down to the bottom, along to the
        // fill end, then up to the fill end plus barHeight. With 150 and barHeight 20 the points
        // are (130,0), (130,20), (150,20), (170,0), which gives the fill a right-leaning slanted
        // edge.
        rightPath.moveTo(viewWidth * progress - 20, 0f)
        rightPath.lineTo(viewWidth * progress - 20, barHeight.toFloat())
        rightPath.lineTo(viewWidth * progress, barHeight.toFloat())
        rightPath.lineTo(viewWidth * progress + barHeight, 0f)
        rightPath.close()
        canvas.drawPath(rightPath, paint)

        paint.color = gapColor

        parallePath.reset()
        // The strip is a parallelogram paralleWidth wide that follows the slant. With the numbers
        // above and paralleWidth 12 the points are (170,0), (182,0), (162,20), (150,20), drawn in
        // gapColor.
        parallePath.moveTo(viewWidth * progress + barHeight, 0f)
        parallePath.lineTo(viewWidth * progress + barHeight + paralleWidth, 0f)
        parallePath.lineTo(viewWidth * progress + paralleWidth, barHeight.toFloat())
        parallePath.lineTo(viewWidth * progress, barHeight.toFloat())
        parallePath.close()
        canvas.drawPath(parallePath, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        // With wrap_content height the height is fixed at 20 px; layoutParams must already be set
        // when measuring.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = 20
        }
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = 20
        }
        // Each measure overwrites barHeight, so a height passed to setBarHeight1 before layout is
        // replaced here.
        viewWidth = width
        barHeight = height

        setMeasuredDimension(width, height)
    }
}
