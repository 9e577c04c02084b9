package textstyle

import android.R.attr
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Spanned
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import spans.CompositeSpan
import spans.GradientSpan
import textattrs.StyleReader

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextStyleApplierTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // Framework attrs standing at StyleReader's indices: gradient on, start, center, end,
    // shadow on, shadow colour, shadow radius (integer), shadow distance (dimension), font code
    private val attrIds = intArrayOf(
        attr.enabled, attr.startColor, attr.centerColor, attr.endColor,
        attr.clickable, attr.shadowColor, attr.maxLines, attr.width, attr.lines
    )

    private fun styled(vararg pairs: Pair<Int, String>, fonts: Map<Int, String> = emptyMap()): TextView {
        val builder = Robolectric.buildAttributeSet()
        pairs.forEach { builder.addAttribute(it.first, it.second) }
        val typedArray = context.obtainStyledAttributes(builder.build(), attrIds)
        val textView = TextView(context)
        textView.text = "WWWWWW"
        textView.textSize = 40f
        textView.setTextColor(Color.BLACK)
        TextStyleApplier(textView, typedArray, StyleReader(fonts, "fonts/none.ttf")).apply()
        return textView
    }

    private fun render(view: View): Bitmap {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Darkest-ink pixels of the leftmost and rightmost columns that have ink. */
    private fun edgeInk(bitmap: Bitmap): Pair<Int, Int> {
        fun inkIn(x: Int) = (0 until bitmap.height).map { bitmap.getPixel(x, it) }
            .minByOrNull { Color.red(it) + Color.green(it) + Color.blue(it) }!!
        val columns = (0 until bitmap.width).filter { x -> inkIn(x).let { Color.red(it) + Color.green(it) + Color.blue(it) < 500 } }
        return inkIn(columns.first() + 2) to inkIn(columns.last() - 2)
    }

    @Test
    fun gradientAndShadowAttributesDrawTheTextRedToBlueWithAShadow() {
        val textView = styled(
            attr.enabled to "true", attr.startColor to "#ff0000", attr.endColor to "#0000ff",
            attr.clickable to "true", attr.shadowColor to "#00ff00", attr.maxLines to "4", attr.width to "3px"
        )
        val text = textView.text as Spanned
        val spans = text.getSpans(0, text.length, Any::class.java)
        assertEquals(1, spans.size)
        assertTrue(spans[0] is CompositeSpan)
        assertEquals(text.length, text.getSpanEnd(spans[0]))

        val bitmap = render(textView)
        val (left, right) = edgeInk(bitmap)
        assertTrue("left edge is red: " + Integer.toHexString(left), Color.red(left) > 150 && Color.blue(left) < 100)
        assertTrue("right edge is blue: " + Integer.toHexString(right), Color.blue(right) > 150 && Color.red(right) < 100)
        assertTrue("green shadow", pixels(bitmap).any { Color.green(it) > 150 && Color.red(it) < 100 && Color.blue(it) < 100 })
    }

    private fun pixels(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also {
        bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }.asList()

    private fun inked(view: View) = pixels(render(view)).count { it != Color.WHITE }

    @Test
    fun effectsNeedTheirSwitchesAndAShadowNeedsADistance() {
        val colours = arrayOf(attr.startColor to "#ff0000", attr.endColor to "#0000ff")
        assertFalse(styled(*colours).text is Spanned)                                   // gradient not enabled
        assertFalse(styled(attr.enabled to "true", attr.startColor to "#ff0000").text is Spanned) // no end colour
        assertFalse(styled(attr.clickable to "true", attr.maxLines to "4").text is Spanned)       // no distance
        assertFalse(styled(attr.maxLines to "4", attr.width to "3px").text is Spanned)           // shadow not enabled

        val plain = styled()
        val shadowed = styled(attr.clickable to "true", attr.maxLines to "4", attr.width to "3px")
        val span = (shadowed.text as Spanned).getSpans(0, 6, Any::class.java).single()
        assertTrue(span is CompositeSpan)
        assertTrue("a shadow adds ink", inked(shadowed) > inked(plain) * 11 / 10)

        val threeColours = styled(attr.enabled to "true", *colours, attr.centerColor to "#00ff00")
        assertTrue((threeColours.text as Spanned).getSpans(0, 6, Any::class.java).single() is GradientSpan)
    }

    @Test
    fun fontCodes() {
        val before = TextView(context).typeface
        assertEquals(before, styled(attr.lines to "-1").typeface)                              // -1: keep the font
        assertEquals(before, styled(attr.lines to "2", fonts = mapOf(2 to "fonts/missing.ttf")).typeface) // listed, load fails: kept
        val error = runCatching { styled(attr.lines to "5") }.exceptionOrNull()                // unlisted: default font asset
        assertTrue(error.toString(), error is RuntimeException && error.message!!.contains("fonts/none.ttf"))
    }
}
