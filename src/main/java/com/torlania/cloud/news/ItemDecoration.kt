/*
 * Draws thin horizontal dividers between RecyclerView rows. getItemOffsets reserves dividerHeight
 * pixels under every item, and onDraw paints a rectangle of that height into each reserved gap,
 * inset 16 dp from both sides. The class computes its divider color once, and the shared paint is
 * set to it.
 */
package com.torlania.cloud.news

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import com.android.base.helper.ViewUtils
import codec.StringDecoder
import androidx.recyclerview.widget.RecyclerView

class ItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Half a dp converted to pixels. It is both the bottom offset and the drawn rectangle's
     * height, so the stripe exactly fills the gap.
     */
    private val dividerHeight = ViewUtils.dpToPx(0.5f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    companion object {
        private val dividerColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    init {
        paint.color = dividerColor
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        val left = ViewUtils.dpToPxInt(16)
        val right = parent.width - ViewUtils.dpToPxInt(16)

        // No divider is drawn below the last child
        var i = 0
        // The loop stops at childCount - 1, so with 0 or 1 attached children the body never runs;
        // with 3 children it draws 2 dividers.
        while (i < childCount - 1) {
            val child = parent.getChildAt(i)
            paint.color = dividerColor
            c.drawRect(
                left.toFloat(),
                child.bottom.toFloat(),
                right.toFloat(),
                (child.bottom + dividerHeight).toFloat(),
                paint
            )
            i++
        }
    }
}
