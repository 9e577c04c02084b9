/*
 * Handles the reply to a bind-superior request. When the reply reports success, it stores the
 * returned amount in preferences, dismisses both popups, shows a toast and fires the optional
 * callback. A null or unsuccessful reply only shows a toast. A failed request runs the base
 * failure handling, then toasts the exception's display message if there is one.
 */
package com.torlania.cloud.about_cocos.pop

import com.android.base.helper.Pref
import com.android.base.helper.ToastUtils
import com.android.base.net.exception.ApiException
import com.torlania.cloud.remote.base.ResponseObserver2
import com.torlania.cloud.remote.model.VmBindMaster
import com.torlania.cloud.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import codec.StringDecoder
import util.Callback

/**
 * 绑定上级ResponseObserver
 */
class BindMasterCallback : ResponseObserver2<VmBindMaster> {
    /**
     * Optional; it is called only after a successful bind, once both popups have been dismissed.
     */
    private val callback: Callback?
    private val dialogA: Popup
    private val dialogB: Popup

    internal constructor(
        dialogA: Popup, dialogB: Popup,
        callback: Callback?,
        disposable: CompositeDisposable
    ) : super(disposable) {
        this.dialogA = dialogA
        this.dialogB = dialogB
        this.callback = callback
    }

    override fun onFailure(e: ApiException) {
        // The base handling runs first; no toast is shown when the display message is null.
        super.onFailure(e)
        e.displayMessage?.let { ToastUtils.showToast(it) }
    }

    override fun onSuccess(t: VmBindMaster?) {
        // A null reply fails this check and goes to the else branch.
        if (t?.isSuccess == true) {
            // The amount is written before the dialogs close, under a key produced by
            // StringDecoder.
            Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), t.amount).apply()

            // 绑定成功
            dialogA.dismiss()
            dialogB.dismiss()
            ToastUtils.showToast(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            callback?.onCallback()
        } else
            ToastUtils.showToast(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }
}
