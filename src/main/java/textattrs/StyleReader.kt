package textattrs

/**
 * Where [textstyle.TextStyleApplier] finds each text style attribute: the index of the attribute
 * in the TypedArray obtained for it (the order of the attrs array given to
 * `obtainStyledAttributes`), and the asset fonts that the font attribute's codes stand for.
 * A view whose styleable orders the attributes otherwise overrides the indices.
 *
 * @param fontPaths font code -> asset path of the font
 * @param defaultFontPath asset path of the font for a code that [fontPaths] doesn't list (other than -1)
 */
open class StyleReader(
    private val fontPaths: Map<Int, String>,
    private val defaultFontPath: String
) {
    open fun gradientEnabledAttr(): Int = 0
    open fun gradientStartColorAttr(): Int = 1
    open fun gradientCenterColorAttr(): Int = 2
    open fun gradientEndColorAttr(): Int = 3
    open fun shadowEnabledAttr(): Int = 4
    open fun shadowColorAttr(): Int = 5
    open fun shadowRadiusAttr(): Int = 6
    open fun shadowDistanceAttr(): Int = 7
    open fun fontAttr(): Int = 8

    fun fontPaths(): Map<Int, String> = fontPaths

    fun defaultFontPath(): String = defaultFontPath
}
