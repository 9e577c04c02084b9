/*
 * Text view that can outline its text. Attributes read once at construction decide whether onDraw
 * paints the text twice: first stroked in the stroke colour and width, then filled in the colour
 * the view had before.
 */
package com.torlania.cloud.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import com.torlania.cloud.R

@StabilityInferred(parameters = 0)
class DefaultTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var strokeEnabled = false
    private var strokeColor = 0
    private var strokeWidth = 0f
    private var originalTextColor = 0

    init {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        strokeEnabled = ta.getBoolean(R.styleable.DefaultTextView_stroke_enabled, false)
        // The default -0x1 is the colour int with all bits set, equal to Color.WHITE.
        strokeColor = ta.getColor(R.styleable.DefaultTextView_stroke_color, -0x1)
        // If the attribute is absent, the stroke width falls back to 1 pixel.
        strokeWidth = ta.getDimension(R.styleable.DefaultTextView_stroke_width, 1f)
        includeFontPadding = false
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeEnabled) {
            //获取系统给的字体颜色
            originalTextColor = currentTextColor
            paint.style = Paint.Style.STROKE //描边
            paint.strokeJoin = Paint.Join.ROUND //设置笔刷换接点样式，默认MITER
            paint.strokeMiter = 10f //设置斜接限制，默认4.0f
            setTextColor(strokeColor)
            paint.strokeWidth = strokeWidth //设置画笔的宽度

            //先画描边，再用原颜色填充
            super.onDraw(canvas)

            // Fill style with zero width makes the second pass paint normal glyphs over the
            // stroked outline.
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f
            setTextColor(originalTextColor)
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }
}
