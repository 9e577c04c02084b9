/*
 * Keeps the real-name field free of text matching two strip patterns and updates the related views
 * as the user types. afterTextChanged trims the text and removes both patterns. onTextChanged
 * shows or hides the dialog's clear button and hides the error hint once there is text. It selects
 * the submit button only when both fields hold non-blank text.
 */
package com.torlania.cloud.about_cocos.pop

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.base.helper.ViewUtils
import codec.StringDecoder

class TrimmingTextWatcher(private val hint: TextView,

        private val dialog:IdCardDialog,
        private val firstInput: EditText,
        private val secondInput: EditText,
        private val submitButton: TextView
): TextWatcher {
    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * The comparison uses trimmed text, so "Li " with no pattern match counts as unchanged and
     * keeps its trailing space; only an actual removal rewrites the field.
     */
    override fun afterTextChanged(editable: Editable) {
        val originalString = editable.toString().trim()
        var newString = dialog.stripMatches(IdCardDialog.getStripPattern(), originalString)
        newString = dialog.stripMatches(StringDecoder.decode(byteArrayOf(),byteArrayOf()), newString)

        val unchanged = TextUtils.equals(originalString, newString)
        if (!unchanged) {
            // Detaching itself during replace stops the rewrite from re-entering afterTextChanged
            // in a loop.
            firstInput.removeTextChangedListener(this)
            editable.replace(0, editable.length, newString.trim())
            firstInput.addTextChangedListener(this)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        var selected = false
        if (text.isNotEmpty()) {
            hint.visibility = View.INVISIBLE
            ViewUtils.show(dialog.clearFirstButton)
        } else {
            ViewUtils.hide(dialog.clearFirstButton)
        }
        val realNameString = firstInput.text.toString().trim()
        val idNumberString = secondInput.text.toString().trim()
        if (realNameString.isNotEmpty() && idNumberString.isNotEmpty()) {
            selected = true
        }
        submitButton.isSelected = selected
    }
}
