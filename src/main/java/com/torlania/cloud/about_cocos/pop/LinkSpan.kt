/*
 * Styles a clickable text range as bold pink with no underline, and passes taps to the listener's
 * positive action.
 */
package com.torlania.cloud.about_cocos.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import codec.StringDecoder

class LinkSpan(private val listener: NDialog.ClickSpanListener) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener.onPositive()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The colour is fixed here rather than taken from the link colour.
        ds.color = Color.parseColor("#FA5E92")
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
    }
}
