/*
 * A shared, stateless popup setup that does nothing, for a layout needing no wiring; any argument
 * may be null.
 */
package com.torlania.cloud.about_cocos.pop

import android.view.View
import com.torlania.cloud.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

object NDialogShowHintClosure : Function3<Popup?, View?, CompositeDisposable?, Unit> {
    override fun invoke(dialog: Popup?, view: View?, pop: CompositeDisposable?) {
        // The hint layout needs no binding.
    }
}
