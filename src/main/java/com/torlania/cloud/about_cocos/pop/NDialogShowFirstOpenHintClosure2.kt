/*
 * Fills the first-open hint popup from the binding and direct view lookups. The constructor
 * supplies the question and link text, and NDialog.buildLinkSpannable makes content3 tappable
 * through the listener. Confirm dismisses the popup and runs the callback. Cancel finishes the
 * supplied activity instead.
 */
package com.torlania.cloud.about_cocos.pop

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.SpanBuilder
import com.torlania.cloud.R
import com.torlania.cloud.databinding.PopFirstBinding
import com.torlania.cloud.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import util.Callback

class NDialogShowFirstOpenHintClosure2(private val content1: String, private val content3: String, private val listener: NDialog.ClickSpanListener, private val onClickCall: Callback, private val fragment: Activity) : Function3<Popup, View, CompositeDisposable?, Unit> {
    override fun invoke(dialog: Popup, view: View, pop: CompositeDisposable?) {
        val binding = PopFirstBinding.bind(view)
        val span = binding.tvUnderline
        span.apply {
            // The underline is set on the paint, so all of tvUnderline's text is underlined.
            paint.isUnderlineText = true
        }
        val content = view.findViewById<TextView>(R.id.content3)
        val confirm = view.findViewById<View>(R.id.tv_confirm)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val question = view.findViewById<TextView>(R.id.content1)

        val lookingAt = BaseApp.instance().getString(R.string.lx)
        // The range runs from 0 to the string's length, so it covers the whole string.
        cancel.text = SpanBuilder.from(lookingAt).range(0,lookingAt.length).build()
        question.text = content1

        confirm.visibility = View.VISIBLE
        cancel.visibility = View.VISIBLE

        content.isClickable = true
        // Without LinkMovementMethod, the link span in content3 would not receive taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        content.text = NDialog.buildLinkSpannable(content3, listener)
        confirm.setOnClickListener {
            dialog.dismiss()
            onClickCall.onCall()
        }
        cancel.setOnClickListener {
            // The popup is not dismissed here; finishing the activity replaces that.
            fragment.finish()
        }
    }
}
