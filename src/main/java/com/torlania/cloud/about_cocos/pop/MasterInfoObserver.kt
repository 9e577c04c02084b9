/*
 * Handles a master-info response. A reply with a nickname or a photo URL opens the master info
 * popup through NDialog; any other reply shows a toast instead.
 */
package com.torlania.cloud.about_cocos.pop

import android.app.Activity
import com.android.base.helper.ToastHelper
import com.torlania.cloud.remote.base.ResponseObserver2
import com.torlania.cloud.remote.model.VmMasterInfo
import com.torlania.cloud.views.dialogfragment.Popup
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import util.Callback
import util.StringUtil

class MasterInfoObserver(private val activity: Activity, private val phone: String, private val popup: Popup, private val callback: Callback?, pop: CompositeDisposable) : ResponseObserver2<VmMasterInfo>(pop) {
    override fun onSuccess(t: VmMasterInfo?) {
        // A null reply falls to the toast branch. So does a reply where both the nickname and the
        // photo URL are empty; one non-empty field is enough to open the popup.
        if (t != null && (!StringUtil.isEmpty(t.getNickName()) || !StringUtil.isEmpty(t.getPhotoUrl()))) {
            NDialog.buildMasterInfoPopup(activity, t, phone, popup, callback)
        } else {
            ToastHelper.show(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        }
    }
}
