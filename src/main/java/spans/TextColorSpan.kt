package spans

import android.text.TextPaint

/** Draws the text in one foreground colour. */
class TextColorSpan : TextEffectSpan() {
    private var color: Int = 0

    fun setColor(color: Int): TextColorSpan {
        this.color = color
        return this
    }

    override fun applyEffect(paint: TextPaint, left: Float, right: Float) {
        paint.color = color
    }
}
