/*
 * Names the TypedArray index for each corner, shadow, stroke, gradient and solid-color attribute
 * that ViewStyleApplier reads, so the implementation decides which array positions they refer to.
 */
package styleattrs

interface StyleAttributes {
    val cornerRadiusAttr: Int
    val cornerBottomRightAttr: Int
    val cornerBottomLeftAttr: Int
    val cornerTopLeftAttr: Int
    val cornerTopRightAttr: Int
    val shadowColorAttr: Int
    val shadowDxAttr: Int
    val shadowDyAttr: Int
    val shadowRadiusAttr: Int
    val strokeColorAttr: Int
    val gradientCenterColorAttr: Int
    val gradientEndColorAttr: Int
    val gradientRadiusAttr: Int
    val gradientStartColorAttr: Int
    val gradientTypeAttr: Int
    val solidColorAttr: Int
    val shadowAngleAttr: Int
    val strokeWidthAttr: Int
}
