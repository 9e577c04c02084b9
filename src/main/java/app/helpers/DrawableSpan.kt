package app.helpers

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/** Puts a drawable (at its bounds, or its intrinsic size) in place of the spanned text, centred on the line. */
class DrawableSpan(private val drawable: Drawable?) : ReplacementSpan() {

    private fun bounds() = drawable?.let { d ->
        if (d.bounds.isEmpty) d.setBounds(0, 0, d.intrinsicWidth.coerceAtLeast(0), d.intrinsicHeight.coerceAtLeast(0))
        d.bounds
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        bounds()?.width() ?: 0

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable ?: return
        val b = bounds()!!
        canvas.save()
        canvas.translate(x, top + (bottom - top - b.height()) / 2f)
        d.draw(canvas)
        canvas.restore()
    }
}
