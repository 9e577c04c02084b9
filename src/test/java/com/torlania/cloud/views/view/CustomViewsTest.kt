package com.torlania.cloud.views.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.torlania.cloud.about_cocos.view.ActionBarView
import com.torlania.cloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomViewsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun render(view: View, width: Int, height: Int): Bitmap {
        view.layoutParams = ViewGroup.LayoutParams(width, height)
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    private fun Bitmap.has(color: Int) = (0 until width).any { x -> (0 until height).any { y -> getPixel(x, y) == color } }

    @Test
    fun roundProgressBarDrawsItsRingWithTheXmlColourAndWidth() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.progress_ring_background_color, "#0000FF")
            .addAttribute(R.attr.progress_ring_width, "24px")
            .build()
        val ring = render(RoundProgressBar(context, attrs), 200, 200)
        assertTrue(ring.has(Color.BLUE))
        // the ring is 24px wide at its left-most point
        val row = 100
        val blue = (0 until 100).count { ring.getPixel(it, row) == Color.BLUE }
        assertTrue("ring width $blue", blue in 18..24)
    }

    @Test
    fun defaultTextViewStrokesItsTextOnlyWhenTheXmlSaysSo() {
        fun draw(stroke: Boolean): Bitmap {
            val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.stroke_enabled, stroke.toString())
                .addAttribute(R.attr.stroke_color, "#FF0000")
                .addAttribute(R.attr.stroke_width, "6px")
                .build()
            val text = DefaultTextView(context, attrs)
            text.text = "WWW"
            text.textSize = 30f
            text.setTextColor(Color.BLACK)
            return render(text, 200, 80)
        }
        assertTrue(draw(true).has(Color.RED))
        assertFalse(draw(false).has(Color.RED))
    }

    @Test
    fun contrastBarFillsItsProgressPartAndLeavesTheRestInTheBackgroundColour() {
        val bar = ContrastBar(context)
        bar.setProgress1(0.5f)
        val bmp = render(bar, 400, 40)
        assertEquals(Color.parseColor("#FA5E92"), bmp.getPixel(100, 20))
        assertEquals(Color.parseColor("#F2F2F2"), bmp.getPixel(340, 20))
    }

    @Test
    fun actionBarViewCarryingTheScreensIdActionBarInflatesAndTakesItsTitleAndUpClick() {
        val page = LayoutInflater.from(context).inflate(R.layout.popup_close_account, null)
        var ups = 0
        page.findViewById<ActionBarView>(R.id.action_bar).setTitle("Close account").setUpClickListener { ups++ }
        assertEquals("Close account", page.findViewById<TextView>(R.id.tv_title).text.toString())
        page.findViewById<View>(R.id.vUp).performClick()
        assertEquals(1, ups)
    }
}
