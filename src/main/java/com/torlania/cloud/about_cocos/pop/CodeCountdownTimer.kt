/*
 * Counts down 16 seconds in one-second ticks, writing the remaining time into the given text view
 * on each tick, then on finish sets its text and marks it selected and enabled again.
 */
package com.torlania.cloud.about_cocos.pop

import android.os.CountDownTimer
import android.widget.TextView
import com.android.base.helper.TimeFormatter
import codec.StringDecoder

class CodeCountdownTimer(private val textView: TextView?
) : CountDownTimer(16000, 1000){
        override fun onTick(millisUntilFinished: Long) {
    val duration: Long = millisUntilFinished
    val formatDuration: String = TimeFormatter.formatMillis(duration)
    textView?.text = formatDuration;
}

    override fun onFinish() {
    textView?.run {
    text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    isSelected = true
    isEnabled = true
}
}
}
