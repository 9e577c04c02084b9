/*
 * Gives every StyleAttributes member a fixed index from 0 to 17, which ViewStyleApplier passes to
 * TypedArray getters.
 */
package styleattrs

class DefaultAttributes : StyleAttributes {
    override val cornerRadiusAttr: Int get() = 0
    override val cornerBottomRightAttr: Int get() = 1
    override val cornerBottomLeftAttr: Int get() = 2
    override val cornerTopLeftAttr: Int get() = 3
    override val cornerTopRightAttr: Int get() = 4
    override val shadowColorAttr: Int get() = 5
    override val shadowDxAttr: Int get() = 6
    override val shadowDyAttr: Int get() = 7
    override val shadowRadiusAttr: Int get() = 8
    override val strokeColorAttr: Int get() = 9
    override val gradientCenterColorAttr: Int get() = 10
    override val gradientEndColorAttr: Int get() = 11
    override val gradientRadiusAttr: Int get() = 12
    override val gradientStartColorAttr: Int get() = 13
    override val gradientTypeAttr: Int get() = 14
    override val solidColorAttr: Int get() = 15
    /**
     * Each index has to match the attribute's position in the styleable array the TypedArray was
     * obtained with; here 16 and 17 are not assigned in declaration order.
     */
    override val shadowAngleAttr: Int get() = 17
    override val strokeWidthAttr: Int get() = 16

}
