package viewstyle

import android.R.attr
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import styleattrs.DefaultAttributes

@RunWith(RobolectricTestRunner::class)
class ViewStyleApplierTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // Framework attrs standing at DefaultAttributes' indices 0..17
    private val attrIds = intArrayOf(
        attr.radius, attr.bottomRightRadius, attr.bottomLeftRadius, attr.topLeftRadius, attr.topRightRadius,
        attr.shadowColor, attr.paddingLeft, attr.paddingTop, attr.paddingRight,       // colour, dx, dy, radius
        attr.strokeColor, attr.centerColor, attr.endColor, attr.alpha, attr.startColor, attr.type,
        attr.color, attr.width, attr.shape                                              // solid, stroke width, shape
    )

    private fun styled(vararg pairs: Pair<Int, String>): View {
        val builder = Robolectric.buildAttributeSet()
        pairs.forEach { builder.addAttribute(it.first, it.second) }
        val view = View(context)
        ViewStyleApplier(view, context.obtainStyledAttributes(builder.build(), attrIds), DefaultAttributes()).apply()
        return view
    }

    @Test
    fun shapeAttributesBecomeTheViewsGradientBackground() {
        val view = styled(
            attr.radius to "8px", attr.topLeftRadius to "2px", attr.strokeColor to "#ff00ff00", attr.width to "3px",
            attr.startColor to "#ffff0000", attr.centerColor to "#ffffffff", attr.endColor to "#ff0000ff",
            attr.type to "radial", attr.alpha to "40", attr.shape to "oval", attr.color to "#ff123456"
        )
        val shape = view.background as GradientDrawable
        assertArrayEquals(intArrayOf(0xffff0000.toInt(), -1, 0xff0000ff.toInt()), shape.colors)
        assertArrayEquals(floatArrayOf(2f, 2f, 8f, 8f, 8f, 8f, 8f, 8f), shape.cornerRadii, 0f)
        assertEquals(GradientDrawable.OVAL, shape.shape)
        assertEquals(GradientDrawable.RADIAL_GRADIENT, shape.gradientType)
        assertEquals(40f, shape.gradientRadius, 0f)
    }

    @Test
    fun strokeColourGatesTheShapeSolidFillsWithoutGradientAndAShadowLayersIt() {
        assertNull(styled(attr.color to "#ff123456", attr.startColor to "#ffff0000", attr.endColor to "#ff0000ff").background)

        val solid = styled(attr.strokeColor to "#ff00ff00", attr.color to "#ff123456").background as GradientDrawable
        assertNull(solid.colors)
        assertEquals(0xff123456.toInt(), solid.color!!.defaultColor)

        val shadowed = styled(
            attr.strokeColor to "#ff00ff00", attr.shadowColor to "#80000000",
            attr.paddingRight to "6px", attr.paddingLeft to "2px", attr.paddingTop to "4px"
        ).background as LayerDrawable
        assertEquals(2, shadowed.numberOfLayers)
        assertTrue(shadowed.getDrawable(1) is GradientDrawable)
        assertEquals(listOf(4, 2, 8, 10), with(shadowed) { listOf(getLayerInsetLeft(1), getLayerInsetTop(1), getLayerInsetRight(1), getLayerInsetBottom(1)) })
    }
}
