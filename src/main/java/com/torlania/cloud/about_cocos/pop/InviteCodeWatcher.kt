/*
 * Enables and selects a given view only while the watched text field holds text.
 */
package com.torlania.cloud.about_cocos.pop

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class InviteCodeWatcher(private val view: View) : TextWatcher {
    override fun afterTextChanged(edit: Editable) {
        // Any character at all, even a single space, counts as non-empty.
        view.isSelected = edit.toString().isNotEmpty()
        view.isEnabled = edit.toString().isNotEmpty()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }
}
