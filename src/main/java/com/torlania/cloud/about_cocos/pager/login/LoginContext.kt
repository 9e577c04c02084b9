/*
 * Connects the login activity to a LoginPresenter. It registers itself as a lifecycle observer on
 * construction, shares one CompositeDisposable with the presenter through bindView, and turns
 * confirm and retry calls into the presenter's success and failure handlers. On resume it stops
 * the presenter's loading. On destroy it clears and drops the disposables and detaches the
 * presenter, after which bindView attaches nothing.
 */
package com.torlania.cloud.about_cocos.pager.login

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.common.ConfigChecks
import bootstrap.AppBootstrap
import sdk.SdkInitializer
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.ToastHelper
import com.torlania.cloud.R
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable

class LoginContext(private val lifecycle: Lifecycle) : LifecycleObserver {

    /**
     * Initializers run in declaration order, so the observer is registered before disposables,
     * disposableObserver and presenter are assigned.
     */
    init {
        lifecycle.addObserver(this)
    }

    private var disposables: CompositeDisposable? = CompositeDisposable()
    private val disposableObserver: LoginPresenter2

    init {
        this.disposableObserver = LoginPresenter2(disposables!!)
    }

    private var presenter: LoginPresenter = LaunchPresenter()

    fun onLoginConfirmed() {
        val instance = BaseApp.instance()

        ToastHelper.show(instance.getString(R.string.common_login_success))

        // Bootstrap and SDK setup run only when the flag is on, and always before the presenter's
        // success handler.
        if (ConfigChecks.isRembEnabled()) {
            AppBootstrap.initialize()
            SdkInitializer.initSdk()
        }
        presenter.onLoginSuccess()
    }

    fun onLoginRetry() {
        presenter.onLoginFailure()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        disposables!!.clear()
        // After this, bindView sees null and skips attaching.
        disposables = null
        presenter.detach()
        Logger.log(
            TAG,
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        presenter.stopLoading()
        Logger.log(
            TAG,
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    fun bindView(view: LoginView) {
        if (disposables != null) {
            presenter.attach(view, disposables!!, disposableObserver)
        }
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
