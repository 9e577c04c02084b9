/*
 * A clickable text span, drawn in bold pink without an underline, that passes each tap to the
 * listener's onNegative.
 */
package com.torlania.cloud.about_cocos.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import codec.StringDecoder

class ClickSpan internal constructor(
    private val listener: NDialog.ClickSpanListener
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#FA5E92")
        ds.isFakeBoldText = true
        // This turns off the underline that ClickableSpan draws by default for links.
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        listener.onNegative()
    }
}
