package spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan
import kotlin.math.ceil

/**
 * A span that draws its text itself with an effect applied to the paint. The effect learns the
 * horizontal extent of the text, so a shader can run from its first to its last pixel.
 * Shader-filled text with a shadow layer gets its shadow in the layer's colour.
 */
abstract class TextEffectSpan : ReplacementSpan() {

    /** Applies the effect to [paint] for text drawn from [left] to [right]. */
    abstract fun applyEffect(paint: TextPaint, left: Float, right: Float)

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) paint.getFontMetricsInt(fm)
        return ceil(paint.measureText(text, start, end)).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val textPaint = TextPaint(paint)
        applyEffect(textPaint, x, x + textPaint.measureText(text, start, end))
        if (textPaint.shader != null && textPaint.shadowLayerRadius > 0f) {
            // Under a shader the shadow would take the shader's colours: draw it first in its own colour
            val shadowPaint = TextPaint(textPaint)
            shadowPaint.shader = null
            shadowPaint.color = textPaint.shadowLayerColor
            canvas.drawText(text, start, end, x, y.toFloat(), shadowPaint)
            textPaint.clearShadowLayer()
        }
        canvas.drawText(text, start, end, x, y.toFloat(), textPaint)
    }
}
