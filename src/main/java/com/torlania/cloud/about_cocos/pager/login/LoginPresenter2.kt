/*
 * Issues the remote calls behind account login: fetching an access key, binding a master account
 * and a keyed user sync. Each request is subscribed with an observer built on the shared
 * CompositeDisposable. Results reach the caller only through the ResultCallback, never as return
 * values. A fetched access key is saved on App's user with the account and registration flag
 * before the user is refreshed and an event is posted on EventBus.
 */
package com.torlania.cloud.about_cocos.pager.login

import android.text.TextUtils
import app.bootstrap.AppBootstrap
import app.bootstrap.EventReporter
import app.common.EventBusHelper
import codec.StringDecoder
import com.android.base.helper.Pref
import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException
import com.torlania.cloud.application.App
import com.torlania.cloud.remote.base.ResponseObserver2
import com.torlania.cloud.remote.base.SilentObserver
import com.torlania.cloud.remote.loader.CommonRemoteLoader
import com.torlania.cloud.remote.loader.FriendBindLoader
import com.torlania.cloud.remote.loader.RemoteLoader
import com.torlania.cloud.remote.model.VmAccessKey
import com.torlania.cloud.remote.model.VmBindMaster
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import util.ResultCallback

class LoginPresenter2(private val disposable: CompositeDisposable) {

    fun fetchAccessKey(account: String?, callback: ResultCallback<Boolean>) {
        val observable: Observable<VmAccessKey> = RemoteLoader.fetchAccessKey(account)
        observable.subscribe(AccessKeyObserver(callback, account, disposable))
    }

    fun bindMaster(account: String?, callback: ResultCallback<Boolean>) {
        // A null account is sent as an empty string rather than passed on.
        val observable: Observable<VmBindMaster> = FriendBindLoader.loadBoundFriend(
            account.orEmpty()
        )
        observable.subscribe(BindMasterObserver(callback, disposable))
    }

    fun syncUser() {
        // Fire-and-forget: the SilentObserver result reaches no caller.
        CommonRemoteLoader.requestByKeys(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ).subscribe(SilentObserver())
    }

    private class AccessKeyObserver(
        private val callback: ResultCallback<Boolean>,
        private val account: String?,
        disposable: CompositeDisposable
    ) : ResponseObserver2<VmAccessKey>(disposable) {
        override fun onSuccess(key: VmAccessKey?) {
            // A null body counts as failure and skips every side effect below.
            if (key == null) {
                callback.back(false)
                return
            }
            // Success means a non-empty key and is computed before saving. A null key skips the
            // save but still runs the refresh, the stop event and the post below.
            val z = !TextUtils.isEmpty(key.accessKey)
            key.accessKey?.let { ak ->
                App.user().setAccount(account)
                    .setAccessKey(ak)
                    .setRegistered(key.isRegistered)
                    .save()
            }
            AppBootstrap.refreshUser()
            EventBusHelper.sendStopEvent()
            // The posted string is the key appended to a decoded prefix. Kotlin appends the text
            // "null" when the key is null.
            EventBus.getDefault().post(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key.accessKey)
            // The callback runs after the save and refresh, so the caller can read the updated
            // user.
            callback.back(z)
            if (key.isRegistered) {
                EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 3)
            }
        }

        override fun onFailure(e: ApiException) {
            // Keeps the base failure handling, then reports false.
            super.onFailure(e)
            callback.back(false)
        }
    }

    private class BindMasterObserver(
        private val callback: ResultCallback<Boolean>,
        disposable: CompositeDisposable
    ) : ResponseObserver2<VmBindMaster>(disposable) {
        override fun onSuccess(bindMaster: VmBindMaster?) {
            // A missing or unsuccessful bind reports true, the same as a successful one; only
            // onFailure reports false.
            if (bindMaster == null || !bindMaster.isSuccess) {
                callback.back(true)
                return
            }
            // The bound amount is persisted under master_bind_amount before the toast and
            // callback.
            Pref.editor().putInt(
                "master_bind_amount", bindMaster.amount
            ).apply()
            ToastHelper.show(2131886302)
            callback.back(true)
        }

        override fun onFailure(e: ApiException) {
            // Unlike AccessKeyObserver, this does not call the base onFailure. The caller gets
            // false first, then the error message is sent to Bugly as a caught exception.
            callback.back(false)
            CrashReport.postCatchedException(
                RuntimeException(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + e.message
                )
            )
        }
    }
}
