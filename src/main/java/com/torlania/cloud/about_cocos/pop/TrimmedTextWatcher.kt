/*
 * Reacts to each edit of the field it is attached to. The clear button follows only the edited
 * text, while the confirm state is recomputed from both fields every time.
 */
package com.torlania.cloud.about_cocos.pop

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.base.helper.ViewUtils

/**
 * Shows the clear button while text is present and marks the confirm view as selected
 * once both fields hold non-blank input.
 */
class TrimmedTextWatcher internal constructor(
    private val hintTv: TextView,
    private val finalPop: IdCardDialog,
    private val userIdEt: EditText,
    private val idEt: EditText,
    private val confirmTv: TextView,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only the edited text decides here; the hint is hidden, but this method never makes it
        // visible again.
        if (s.toString().isNotEmpty()) {
            hintTv.visibility = View.INVISIBLE
            ViewUtils.show(finalPop.clearSecondButton)
        } else {
            ViewUtils.hide(finalPop.clearSecondButton)
        }
        // Trimming drops every char at or below a space, so "  " counts as empty and leaves the
        // confirm view unselected.
        val userId = userIdEt.text.toString().trim { it <= ' ' }
        val id = idEt.text.toString().trim { it <= ' ' }
        confirmTv.isSelected = userId.isNotEmpty() && id.isNotEmpty()
    }

    override fun afterTextChanged(s: Editable) {}
}
