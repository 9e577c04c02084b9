/*
 * A popup setup closure that inflates a given layout into the parent's ViewStub. It then pushes
 * that layout down with a top margin so it sits below an anchor, and passes the inflated view on
 * to an optional follow-up closure.
 */
package com.torlania.cloud.about_cocos.pop

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import com.torlania.cloud.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

internal class NDialogBelowOfViewClosure1x1(
    private val res: Int,
    private val location: IntArray,
    private val height: Int,
    private val call: ((pop: Popup, view: View, disposable: CompositeDisposable) -> Unit)?
) : (Popup, View, CompositeDisposable) -> Unit {

    override operator fun invoke(pop: Popup, parent: View, disposable: CompositeDisposable) {
        // 填充 ViewStub 并把内容放到锚点视图的下方
        val other = ViewUtils.findView(parent, R.id.viewStub) as ViewStub
        // The layout must be set before inflate(). A ViewStub replaces itself when inflated, so it
        // can be filled once per parent.
        other.setLayoutResource(res)
        val inflatedView = other.inflate()

        val params = inflatedView.layoutParams as ViewGroup.MarginLayoutParams
        // Top margin is the anchor's y (location[1]) plus height. For example, y 200 and height 48
        // give a margin of 248 px. The cast above requires MarginLayoutParams.
        params.setMargins(0, location[1] + height, 0, 0)
        inflatedView.requestLayout()

        call?.invoke(pop, inflatedView, disposable)
    }
}
