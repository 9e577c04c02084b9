package spans

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint

/**
 * Fills the text with a horizontal linear gradient from its left to its right edge. When a
 * shadow layer is on the paint (a [ShadowSpan] before it in a [CompositeSpan]), the shadow takes
 * [setShadowColor]'s colour, as the paint's own colour no longer shows under the shader.
 */
class GradientSpan : TextEffectSpan() {
    private var colors: IntArray? = null
    private var positions: FloatArray? = null
    private var shadowColor: Int = 0

    fun setColors(colors: IntArray?): GradientSpan {
        this.colors = colors
        return this
    }

    fun setPositions(positions: FloatArray?): GradientSpan {
        this.positions = positions
        return this
    }

    fun setShadowColor(shadowColor: Int): GradientSpan {
        this.shadowColor = shadowColor
        return this
    }

    override fun applyEffect(paint: TextPaint, left: Float, right: Float) {
        val colors = colors ?: return
        if (colors.size < 2) return
        paint.shader = LinearGradient(left, 0f, right, 0f, colors, positions, Shader.TileMode.CLAMP)
        if (paint.shadowLayerRadius > 0f) {
            paint.setShadowLayer(paint.shadowLayerRadius, paint.shadowLayerDx, paint.shadowLayerDy, shadowColor)
        }
    }
}
