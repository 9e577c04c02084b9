package spans

import android.text.TextPaint

/** Draws a blurred shadow of the text, [setDistance] pixels right and down, in the paint's colour. */
class ShadowSpan : TextEffectSpan() {
    private var radius: Int = 0
    private var distance: Int = 0

    fun setRadius(radius: Int): ShadowSpan {
        this.radius = radius
        return this
    }

    fun setDistance(distance: Int): ShadowSpan {
        this.distance = distance
        return this
    }

    override fun applyEffect(paint: TextPaint, left: Float, right: Float) {
        paint.setShadowLayer(radius.toFloat(), distance.toFloat(), distance.toFloat(), paint.color)
    }
}
