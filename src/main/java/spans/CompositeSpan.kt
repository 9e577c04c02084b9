package spans

import android.text.TextPaint

/** Applies several effects to the same text, in the order given (later ones see earlier ones' paint). */
class CompositeSpan(private vararg val spans: TextEffectSpan) : TextEffectSpan() {
    override fun applyEffect(paint: TextPaint, left: Float, right: Float) {
        for (span in spans) span.applyEffect(paint, left, right)
    }
}
