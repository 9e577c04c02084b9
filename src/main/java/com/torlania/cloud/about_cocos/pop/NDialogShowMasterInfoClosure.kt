/*
 * Fills a popup view with a master's nickname and photo, hides the team row and wires two buttons.
 * The view with id btn_confim closes the popup. The view with id btn_cancel hands the stored o1,
 * the invoked popup, the code, the optional callback and the CompositeDisposable to
 * NDialog.subscribeInvite. As a Function3, the class is invoked with the popup, its root view and
 * a disposable container.
 */
package com.torlania.cloud.about_cocos.pop

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torlania.cloud.R
import com.torlania.cloud.remote.model.VmMasterInfo
import com.torlania.cloud.views.dialogfragment.Popup
import com.bumptech.glide.Glide
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import util.Callback

internal class NDialogShowMasterInfoClosure(
    private val vmMasterInfo: VmMasterInfo,
    private val fragment: Activity,
    private val o1: Popup,
    private val code: String,
    private val call: Callback?
) : Function3<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(p1: Popup, v: View, disposable: CompositeDisposable) {
        val name = v.findViewById<TextView>(R.id.tv_name)
        val id = v.findViewById<TextView>(R.id.textView)
        val team = v.findViewById<TextView>(R.id.tv_team)
        val avatar = v.findViewById<ImageView>(R.id.iv_avatar)
        val btn_canel = v.findViewById<TextView>(R.id.btn_cancel)
        val btn_cofim = v.findViewById<TextView>(R.id.btn_confim)

        id.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())


        btn_cofim.setOnClickListener {
            Popup.BUILDER.popDismiss(p1)
        }

        btn_canel.setOnClickListener {
            // The same disposable container received by invoke is passed on unchanged, together
            // with the stored code and the nullable callback.
            NDialog.subscribeInvite(o1, p1, code, call, disposable)
        }
        name.text = vmMasterInfo.getNickName()
        team.visibility = View.GONE
        // Glide.with(Activity) ties the image request to that Activity's lifecycle.
        Glide.with(fragment).load(vmMasterInfo.getPhotoUrl()).into(avatar)
    }

}
