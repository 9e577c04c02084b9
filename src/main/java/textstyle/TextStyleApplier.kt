/*
 * Reads gradient, shadow and font settings for a TextView from a TypedArray, using StyleReader for
 * the attribute indices, and draws them as spans over the view's text. The constructor resolves
 * all values up front and may set the typeface right away. apply then sets the plain text color
 * and, when hasGradient or hasShadow is true, replaces the text with a SpannableString. The
 * setters return this for chaining and only affect a later apply.
 */
package textstyle

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.widget.TextView

import spans.CompositeSpan
import spans.GradientSpan
import spans.ShadowSpan
import spans.TextColorSpan

import textattrs.StyleReader

class TextStyleApplier(
    private val textView: TextView,
    private val typedArray: TypedArray,
    private val styleReader: StyleReader
) {
    /**
     * Starts as the view's current default text color and is the fallback for every gradient color
     * lookup in the constructor.
     */
    private var defaultColor: Int = textView.textColors.defaultColor
    private var gradientColors: IntArray? = null
    private var gradientEnabled: Boolean
    private var shadowColor: Int
    private var shadowEnabled: Boolean
    private var shadowRadius: Int = 0
    private var shadowDistance: Int = 0

    init {
        // The attribute has to be present and true; gradient colors are only read when this holds
        // and both the start and end colors exist.
        gradientEnabled = typedArray.hasValue(styleReader.gradientEnabledAttr()) &&
                typedArray.getBoolean(styleReader.gradientEnabledAttr(), false)
        if (typedArray.hasValue(styleReader.gradientStartColorAttr()) &&
            typedArray.hasValue(styleReader.gradientEndColorAttr()) &&
            gradientEnabled
        ) {
            // A center color gives three stops, otherwise there are two; for example, only start
            // and end give an array of size 2.
            if (typedArray.hasValue(styleReader.gradientCenterColorAttr())) {
                gradientColors = intArrayOf(
                    typedArray.getColor(styleReader.gradientStartColorAttr(), defaultColor),
                    typedArray.getColor(styleReader.gradientCenterColorAttr(), defaultColor),
                    typedArray.getColor(styleReader.gradientEndColorAttr(), defaultColor),
                )
            } else {
                gradientColors = intArrayOf(
                    typedArray.getColor(styleReader.gradientStartColorAttr(), defaultColor),
                    typedArray.getColor(styleReader.gradientEndColorAttr(), defaultColor),
                )
            }
        }
        // Read whether or not the shadow is enabled; it goes to GradientSpan, not to ShadowSpan.
        shadowColor = typedArray.getColor(styleReader.shadowColorAttr(), 1)
        shadowEnabled =
            typedArray.hasValue(styleReader.shadowEnabledAttr()) &&
                    typedArray.getBoolean(styleReader.shadowEnabledAttr(), false)
        // Radius and distance are only read when the shadow is enabled; otherwise both stay 0 and
        // hasShadow is false.
        if (shadowEnabled) {
            if (typedArray.hasValue(styleReader.shadowRadiusAttr())) {
                shadowRadius = typedArray.getColor(styleReader.shadowRadiusAttr(), 0)
            }
            if (typedArray.hasValue(styleReader.shadowDistanceAttr()))
                shadowDistance =
                    typedArray.getDimensionPixelSize(styleReader.shadowDistanceAttr(), 0)
        }

        // Custom font: a known code maps to an asset path, any other code except -1 uses the default font
        if (typedArray.hasValue(styleReader.fontAttr())) {
            val fontCode = typedArray.getInteger(styleReader.fontAttr(), 0)
            val fontPaths = styleReader.fontPaths()
            if (fontPaths.containsKey(fontCode)) {
                // A failed asset load for a mapped code is ignored and the typeface is left as it
                // was; an exception in the default-font branch below escapes the constructor.
                try {
                    textView.typeface = Typeface.createFromAsset(
                        textView.context.assets,
                        fontPaths[fontCode]!!
                    )
                } catch (_: Exception) {
                }
            } else if (fontCode != -1) {
                textView.typeface = Typeface.createFromAsset(
                    textView.context.assets,
                    styleReader.defaultFontPath()
                )
            }
        }
    }

    /***********************************************************************************************
     *                                                                                             *
     * NORMALS FUNCTIONS                                                                           *
     *                                                                                             *
     **********************************************************************************************/

    fun createColorStateList(): ColorStateList {
        // A single-color list that uses the default color for every state.
        return ColorStateList.valueOf(defaultColor)
    }

    /**
     * Spans always cover the whole text. With both effects, the shadow and gradient share one
     * CompositeSpan. With the shadow alone, it is paired with a default-color span. With neither,
     * the text comes back with no new span.
     */
    fun createStyledText(sequence: CharSequence): SpannableString {
        val spannableString = SpannableString(sequence)

        // Setting gradient, shadow or both effects
        val gradientSpan: GradientSpan? =
            if (hasGradient()) {
                GradientSpan().setColors(gradientColors)
                    .setShadowColor(shadowColor)
                    .setPositions(null)
            } else {
                null
            }
        val shadowSpan: ShadowSpan? =
            if (hasShadow()) {
                ShadowSpan().setRadius(shadowRadius)
                    .setDistance(shadowDistance)
            } else {
                null
            }
        if (gradientSpan != null && shadowSpan != null) {
            val compositeSpan = CompositeSpan(shadowSpan, gradientSpan)
            spannableString.setSpan(compositeSpan, 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (gradientSpan != null) {
            spannableString.setSpan(gradientSpan, 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (shadowSpan != null) {
            // Shadow-only text gets an explicit color span so the text is still drawn in
            // defaultColor.
            val textColorSpan = TextColorSpan().setColor(defaultColor)
            val compositeSpan = CompositeSpan(shadowSpan, textColorSpan)
            spannableString.setSpan(compositeSpan, 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    fun apply() {
        // Setting color default, gradient and shadow effects
        textView.setTextColor(createColorStateList())

        if (hasGradient() || hasShadow()) {
            // This replaces the view's current text, so text set later does not carry these spans.
            textView.text = createStyledText(textView.text)
        }
    }

    /***********************************************************************************************
     *                                                                                             *
     * CHECK FEATURES                                                                              *
     *                                                                                             *
     **********************************************************************************************/

    fun hasGradient(): Boolean {
        // Example: enabled with only a start color leaves gradientColors null, so this returns
        // false.
        return gradientColors != null &&
                gradientColors!!.isNotEmpty() &&
                gradientEnabled
    }

    fun hasShadow(): Boolean {
        // Needs a nonzero radius, a positive distance and the enabled flag; for example, radius 4
        // with distance 0 gives no shadow.
        return shadowRadius != 0 &&
                shadowDistance > 0 &&
                shadowEnabled
    }

    /***********************************************************************************************
     *                                                                                             *
     * SETTERS FUNCTIONS                                                                           *
     *                                                                                             *
     **********************************************************************************************/

    fun setDefaultColor(defaultColor: Int): TextStyleApplier {
        // Used by the next apply or createStyledText; gradient colors already read keep the old
        // fallback.
        this.defaultColor = defaultColor
        return this
    }

    fun setShadowRadius(shadowRadius: Int): TextStyleApplier {
        // Can make hasShadow true after construction even when the attribute gave no radius, as
        // long as the distance is positive and the shadow is enabled.
        this.shadowRadius = shadowRadius
        return this
    }

    fun setShadowEnabled(shadowEnabled: Boolean): TextStyleApplier {
        // hasShadow also needs a positive distance, and the distance is only read in the
        // constructor when the shadow attribute was enabled.
        this.shadowEnabled = shadowEnabled
        return this
    }
}
