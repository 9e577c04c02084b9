/*
 * Shows a full-size agreement dialog with a single confirm button that touching outside does not
 * close. Confirming dismisses the dialog and then runs the optional callback given to setCallback.
 * When the dialog is ready, part of the content text is recoloured pink.
 */
package com.torlania.cloud.about_cocos.pop

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import codec.StringDecoder
import com.android.base.helper.SpanBuilder as SpanHelper
import com.torlania.cloud.R
import dialog.BaseDialogFragment
import util.Callback

class AgreementDialog : BaseDialogFragment() {
    private var callback: Callback? = null

    override fun getLayoutId(bundle: Bundle?): Int = R.layout.dialog_agreement

    override fun isCancelableOnTouchOutside(): Boolean = false

    override fun hasFullSizeDialog(): Boolean = true

    override fun onDialogReady(savedInstanceState: Bundle?) {
        super.onDialogReady(savedInstanceState)
        // A dialog rebuilt from saved state is dismissed; the setup below still runs.
        if (savedInstanceState != null) {
            dismiss()
        }
        findViewById<TextView>(R.id.positive).setOnClickListener { onConfirmClick(this, it) }
        val txtContent = findViewById<TextView>(R.id.content)
        // Colours the character range 21..33 of the agreement text
        txtContent.text = SpanHelper.from(txtContent.text.toString()).color(Color.parseColor("#FA5E92"), 21, 33).build()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    companion object Factory {
        /**
         * Dismisses before calling back, so the callback runs while the dialog is already closing.
         * A null callback just closes it.
         */
        private fun onConfirmClick(dialog: AgreementDialog, v: View) {
            dialog.dismiss()
            if (dialog.callback != null) {
                dialog.callback?.call()
            }
        }

        /**
         * Attaches an empty argument bundle; callers set the callback separately.
         */
        fun create(): AgreementDialog {
            val bundle = Bundle()
            val dialog = AgreementDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
