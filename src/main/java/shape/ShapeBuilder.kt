package shape

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import kotlin.math.max

/**
 * Builds a [GradientDrawable] (shape, corners, solid colour or gradient, stroke) and sets it as a
 * view's background; with a shadow radius the shape is inset by the shadow's reach and drawn over
 * a shadow of its own outline.
 */
class ShapeBuilder {
    private var shapeType = GradientDrawable.RECTANGLE
    private var width = -1
    private var height = -1
    private var cornerRadii = FloatArray(8)
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    private var gradientRadius = 0
    private var gradientColors: IntArray? = null
    private var strokeColor = 0
    private var strokeWidth = 0
    private var shadowRadius = 0
    private var shadowColor = 0
    private var shadowDx = 0
    private var shadowDy = 0
    private var solidColor = 0

    /** One of [GradientDrawable.RECTANGLE], OVAL, LINE, RING. */
    fun setShapeType(shapeType: Int) = apply { this.shapeType = shapeType }

    fun setWidth(width: Int) = apply { this.width = width }

    fun setHeight(height: Int) = apply { this.height = height }

    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) = apply {
        cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }

    /** The kind of gradient: [GradientDrawable.LINEAR_GRADIENT], RADIAL_GRADIENT or SWEEP_GRADIENT. */
    fun setGradientOrientation(gradientType: Int) = apply { this.gradientType = gradientType }

    fun setGradientRadius(gradientRadius: Int) = apply { this.gradientRadius = gradientRadius }

    fun setGradientColors(startColor: Int, endColor: Int) = apply {
        gradientColors = intArrayOf(startColor, endColor)
    }

    fun setGradientColorsWithCenter(startColor: Int, centerColor: Int, endColor: Int) = apply {
        gradientColors = intArrayOf(startColor, centerColor, endColor)
    }

    fun setStrokeColor(strokeColor: Int) = apply { this.strokeColor = strokeColor }

    fun setStrokeWidth(strokeWidth: Int) = apply { this.strokeWidth = strokeWidth }

    fun setShadowRadius(shadowRadius: Int) = apply { this.shadowRadius = shadowRadius }

    fun setShadowColor(shadowColor: Int) = apply { this.shadowColor = shadowColor }

    fun setShadowDx(shadowDx: Int) = apply { this.shadowDx = shadowDx }

    fun setShadowDy(shadowDy: Int) = apply { this.shadowDy = shadowDy }

    /** Fill colour; a gradient, when set, fills the shape instead. */
    fun setSolidColor(solidColor: Int) = apply { this.solidColor = solidColor }

    fun applyTo(view: View) {
        view.background = build()
    }

    private fun build(): Drawable {
        val shape = GradientDrawable()
        shape.shape = shapeType
        shape.setSize(width, height)
        shape.cornerRadii = cornerRadii
        val colors = gradientColors
        if (colors != null) {
            shape.gradientType = gradientType
            shape.gradientRadius = gradientRadius.toFloat()
            shape.colors = colors
        } else {
            shape.setColor(solidColor)
        }
        shape.setStroke(strokeWidth, strokeColor)
        if (shadowRadius <= 0) return shape

        val layers = LayerDrawable(arrayOf(ShadowDrawable(shadowRadius, shadowColor, shadowDx, shadowDy, cornerRadii), shape))
        val left = max(0, shadowRadius - shadowDx)
        val top = max(0, shadowRadius - shadowDy)
        val right = max(0, shadowRadius + shadowDx)
        val bottom = max(0, shadowRadius + shadowDy)
        layers.setLayerInset(0, left, top, right, bottom)
        layers.setLayerInset(1, left, top, right, bottom)
        return layers
    }

    /**
     * The shadow of a rounded rectangle filling its bounds, cast [dx]/[dy] away and blurred by
     * [radius]; only the part outside the rectangle is drawn, so a translucent shape shows no fill under it.
     */
    private class ShadowDrawable(
        private val radius: Int,
        color: Int,
        private val dx: Int,
        private val dy: Int,
        private val cornerRadii: FloatArray
    ) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            setShadowLayer(radius.toFloat(), dx.toFloat(), dy.toFloat(), color)
        }
        private val path = Path()

        override fun draw(canvas: Canvas) {
            path.reset()
            path.addRoundRect(RectF(bounds), cornerRadii, Path.Direction.CW)
            val saved = canvas.save()
            canvas.clipOutPath(path)
            canvas.drawPath(path, paint)
            canvas.restoreToCount(saved)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
