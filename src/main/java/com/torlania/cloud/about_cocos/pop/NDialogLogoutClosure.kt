/*
 * Wires the logout confirmation popup. One shared listener tells confirm from cancel by view id;
 * confirm logs out, clears the activity stack and opens the splash screen.
 */
package com.torlania.cloud.about_cocos.pop

import android.app.Activity
import android.view.View
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.pager.SplashActivity
import com.torlania.cloud.application.App
import com.torlania.cloud.views.dialogfragment.Popup
import app.helpers.ActivityStack
import io.reactivex.disposables.CompositeDisposable

class NDialogLogoutClosure(private val activity: Activity) : Function3<Popup?, View, CompositeDisposable?, Unit> {
    override fun invoke(it: Popup?, v: View, d: CompositeDisposable?) {
        val onClick =
            View.OnClickListener { view ->
                if (view.id == R.id.confirm) {
                    // The popup is dismissed first, then App.logout and ActivityStack.finishAll
                    // run. SplashActivity starts last, from the activity held here.
                    Popup.dismissIfAdded(it!!)
                    App.logout()
                    ActivityStack.finishAll()
                    SplashActivity.start(activity)
                } else {
                    // Cancel is the only other view given this listener.
                    Popup.dismissIfAdded(it!!)
                }
            }
        v.findViewById<View>(R.id.confirm).setOnClickListener(onClick)
        v.findViewById<View>(R.id.cancel).setOnClickListener(onClick)
    }
}
