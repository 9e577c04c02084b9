/*
 * Wires the close-account popup's buttons once its view exists: confirm dismisses the popup, then
 * runs the callback, while cancel and the close icon only dismiss it.
 */
package com.torlania.cloud.about_cocos.pop

import android.view.View
import com.torlania.cloud.R
import com.torlania.cloud.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import util.Callback

class NDialogCloseAccountOkClosure(private val call: Callback?) : Function3<Popup, View, CompositeDisposable?, Unit> {
    override fun invoke(dialog: Popup, view: View, pop: CompositeDisposable?) {
        view.findViewById<View>(R.id.close_icon).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            // The popup is dismissed before the callback runs. A null callback makes confirm
            // behave like cancel.
            dialog.dismiss()
            call?.onCall()
        }
        view.findViewById<View>(R.id.cancel)?.setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.close_icon)?.setOnClickListener { dialog.dismiss() }
    }
}
