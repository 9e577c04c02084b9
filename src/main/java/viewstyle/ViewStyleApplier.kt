/*
 * Builds a background shape for a View from TypedArray values, using StyleAttributes for the
 * indices, through ShapeBuilder. The constructor copies the shadow, stroke, corner, solid and
 * gradient values into fields. apply passes them to the builder in one go, and applies the shape
 * to the view only when a stroke color was given. Each corner radius falls back to a shared
 * radius, and a gradient needs both a start and an end color.
 */
package viewstyle

import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import shape.ShapeBuilder

import styleattrs.StyleAttributes

class ViewStyleApplier(
    private val view: View,
    private val typedArray: TypedArray,
    private val attrs: StyleAttributes
) {
    private val shapeBuilder = ShapeBuilder()

    // Marker value for an unset stroke color; the shape is only applied to the view when it was set
    private val noStrokeColor = 1

    // Shadow
    private var shadowRadius: Float = 0f
    private var shadowColor: Int = Color.TRANSPARENT
    private var shadowDx: Float = 0f
    private var shadowDy: Float = 0f

    // Type and stroke
    private var gradientType: Int = 0
    private var strokeWidth: Float = 0f
    private var strokeColor: Int = Color.TRANSPARENT

    // Corners
    private var cornerTopLeft: Float = 0f
    private var cornerTopRight: Float = 0f
    private var cornerBottomRight: Float = 0f
    private var cornerBottomLeft: Float = 0f

    // Solid color
    private var solidColor: Int = Color.TRANSPARENT

    // Gradient colors
    private var gradientColors: IntArray? = null
    private var gradientOrientation: Int = 0
    private var gradientRadius: Int = 0

    init {
        // Shadow
        shadowRadius = typedArray.getDimension(attrs.shadowRadiusAttr, 0f)
        shadowColor = typedArray.getColor(attrs.shadowColorAttr, Color.TRANSPARENT)
        shadowDx = typedArray.getDimension(attrs.shadowDxAttr, 0f)
        shadowDy = typedArray.getDimension(attrs.shadowDyAttr, 0f)

        // Type and stroke
        gradientType = typedArray.getInt(attrs.shadowAngleAttr, 0)
        strokeWidth = typedArray.getDimension(attrs.strokeWidthAttr, 0f)
        // Falls back to the marker when the attribute is missing, so a stroke color whose value
        // equals 1 also counts as unset.
        strokeColor = typedArray.getColor(attrs.strokeColorAttr, noStrokeColor)

        // Shared fallback for every corner below; for example, radius 8 with only the top-left
        // corner set to 2 gives 2, 8, 8, 8.
        val cornerRadius = typedArray.getDimension(attrs.cornerRadiusAttr, 0f)

        // The solid color is also stored in solidColor and set again at the end of apply, which
        // overrides this call.
        shapeBuilder.setSolidColor(typedArray.getColor(attrs.solidColorAttr, Color.TRANSPARENT))

        // Corners
        cornerTopLeft = typedArray.getDimension(attrs.cornerTopLeftAttr, cornerRadius)
        cornerTopRight = typedArray.getDimension(attrs.cornerTopRightAttr, cornerRadius)
        cornerBottomRight = typedArray.getDimension(attrs.cornerBottomRightAttr, cornerRadius)
        cornerBottomLeft = typedArray.getDimension(attrs.cornerBottomLeftAttr, cornerRadius)

        // Solid color
        solidColor = typedArray.getColor(attrs.solidColorAttr, Color.TRANSPARENT)

        // Gradient colors
        if (typedArray.hasValue(attrs.gradientStartColorAttr) &&
            typedArray.hasValue(attrs.gradientEndColorAttr)
        ) {
            // Three stops with a center color, otherwise two; the orientation and radius are only
            // read when a gradient exists and stay 0 otherwise.
            gradientColors = if (typedArray.hasValue(attrs.gradientCenterColorAttr)) {
                intArrayOf(
                    typedArray.getColor(attrs.gradientStartColorAttr, Color.TRANSPARENT),
                    typedArray.getColor(attrs.gradientCenterColorAttr, Color.TRANSPARENT),
                    typedArray.getColor(attrs.gradientEndColorAttr, Color.TRANSPARENT),
                )
            } else {
                intArrayOf(
                    typedArray.getColor(attrs.gradientStartColorAttr, Color.TRANSPARENT),
                    typedArray.getColor(attrs.gradientEndColorAttr, Color.TRANSPARENT),
                )
            }
            gradientOrientation =
                typedArray.getInteger(attrs.gradientTypeAttr, GradientDrawable.LINEAR_GRADIENT)
            // The radius is read as a float and truncated; for example, 12.7 becomes 12.
            gradientRadius = typedArray.getFloat(attrs.gradientRadiusAttr, 0f).toInt()
        }
    }

    fun apply() {
        shapeBuilder.setShapeType(gradientType)
            .setWidth(-1)
            .setHeight(-1)
            .setCornerRadii(cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft)

        // Set gradient colors
        if (gradientColors != null) {
            // The gradient takes the place of the stroke color: the stroke color is only set when
            // there are no gradient colors or the array is empty.
            gradientColors?.let { colors ->
                if (colors.isNotEmpty()) {
                    shapeBuilder
                        .setGradientOrientation(gradientOrientation)
                        .setGradientRadius(gradientRadius)
                    // An array of any other size sets no gradient colors; the constructor only
                    // builds arrays of size 2 or 3.
                    if (colors.size == 2) {
                        shapeBuilder.setGradientColors(colors[0], colors[1])
                    } else if (colors.size == 3) {
                        shapeBuilder.setGradientColorsWithCenter(colors[0], colors[1], colors[2])
                    }
                } else {
                    shapeBuilder.setStrokeColor(strokeColor)
                }
            } ?: kotlin.run {
                shapeBuilder.setStrokeColor(strokeColor)
            }
        } else {
            shapeBuilder.setStrokeColor(strokeColor)
        }
        // Dimensions are truncated to whole pixels when passed on; for example, a stroke width of
        // 2.5 becomes 2.
        shapeBuilder.setStrokeWidth(strokeWidth.toInt())
        shapeBuilder.setShadowRadius(shadowRadius.toInt())
            .setShadowColor(shadowColor)
            .setShadowDx(shadowDx.toInt())
            .setShadowDy(shadowDy.toInt())

        // Set solid color
        shapeBuilder.setSolidColor(solidColor)

        // Without a stroke color attribute nothing is applied, even when corners, a gradient or a
        // shadow were configured.
        if (strokeColor != noStrokeColor) {
            shapeBuilder.applyTo(view)
        }
    }
}
