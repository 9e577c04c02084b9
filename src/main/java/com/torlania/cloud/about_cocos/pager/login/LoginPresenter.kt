/*
 * Drives a WeChat login for a screen. attach stores the view, disposable container and repository,
 * registers with WXEntryActivity for auth callbacks, and after one second reads a stored invite
 * token. startWxLogin sends an auth request, and onResp passes a valid code to the subclass
 * through onWxCode. login sends a code to the repository; on success it binds the stored token if
 * there is one, otherwise goes straight to the main screen, and in both cases fetches user info.
 * The view and repository are null until attach, so calls made before it do nothing through the
 * safe calls.
 */
package com.torlania.cloud.about_cocos.pager.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.android.base.application.BaseApp
import com.android.base.helper.InviteCodeHelper
import com.android.base.helper.Logger
import com.android.base.helper.ToastHelper
import com.android.base.helper.WechatHelper
import com.torlania.cloud.R
import com.torlania.cloud.application.App
import com.torlania.cloud.remote.base.ResponseObserver2
import com.torlania.cloud.remote.loader.RemoteLoader
import com.torlania.cloud.remote.model.VmUserInfo
import com.meltezo.adsdkgroup.hit.MidErType
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.xy.wechat.wxapi.WXEntryActivity
import codec.StringDecoder
import client.ClientInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import ads.util.AdErrorReporter
import app.bootstrap.AppBootstrap
import util.StringUtil
import wechat.WxAuthManager

abstract class LoginPresenter : IWXAPIEventHandler {

    protected var view: LoginView? = null
    private var disposables: CompositeDisposable? = null
    private var repository: LoginPresenter2? = null
    /**
     * This class only ever sets it to false, in stopLoading, hideLoadingAndReset and when WeChat
     * is missing.
     */
    protected var busy = false
    /**
     * Blocks repeat login calls; only hideLoadingAndReset clears it.
     */
    private var submitting = false
    /**
     * Invite token from checkToken or setToken, used later by handleLoginResult to decide whether
     * to bind.
     */
    private var token: String? = null

    @SuppressLint("CheckResult")
    private fun startDelayedCheck() {
        val presenter = this
        // The delay operator runs on RxJava's computation scheduler by default, so checkToken runs
        // off the main thread.
        Observable.just(1)
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribe { integer -> presenter.checkToken(integer) }
    }

    /**
     * The argument is ignored. The token is stored even when it is empty or null, and if read
     * throws, the old token is kept.
     */
    private fun checkToken(integer: Int?) {
        try {
            val token = InviteCodeHelper.read()
            Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + token)
            if (!android.text.TextUtils.isEmpty(token)) {
                repository?.syncUser()
            }
            this.token = token
        } catch (exception: Exception) {
        }

    }

    /**
     * 请求接口，判断服务器授权是否成功，
     * 若成功则进行绑定
     */
    fun login(code: String?) {
        // A second call while a request is pending returns at once.
        if (submitting) return
        submitting = true
        repository?.fetchAccessKey(code) { codeSuccess -> handleLoginResult(this, code, codeSuccess) }
    }

    /**
     * 获取code，开通用户授权
     */
    protected open fun startWxLogin() {
        if (WechatHelper.isInstalled()) {
            view?.showLoading()
            // The result arrives in onResp because attach registered this instance with
            // WXEntryActivity.
            WxAuthManager.getInstance().sendAuthRequest()
        } else {
            ToastHelper.show("未安装微信，请先安装微信")
            busy = false
        }
    }

    protected abstract fun onWxCode(code: String?)

    abstract fun onLoginSuccess()

    abstract fun onLoginFailure()

    override fun onReq(baseReq: BaseReq) {

    }

    override fun onResp(baseResp: BaseResp) {
        // Responses that are not auth responses are ignored.
        if (baseResp is SendAuth.Resp) {
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    hideLoadingAndReset()
                    ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                // An OK response whose state differs from WxAuthManager.STATE is dropped.
                BaseResp.ErrCode.ERR_OK -> if (WxAuthManager.STATE == baseResp.state) {
                    ToastHelper.show(BaseApp.instance().getString(R.string.sim_grant_ing))

                    // Loading stays visible here, and the subclass decides what to do with the
                    // code.
                    onWxCode(baseResp.code)
                }
                else -> {
                    hideLoadingAndReset()
                    ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
        }
    }

    /**
     * All fields are set before registering and starting the check, so callbacks that arrive early
     * already see the repository and view.
     */
    fun attach(view: LoginView, compositeDisposable: CompositeDisposable, repository: LoginPresenter2) {
        this.view = view
        this.disposables = compositeDisposable
        this.repository = repository
        WXEntryActivity.add(this)
        startDelayedCheck()
        onAttached()
    }

    /**
     * Only unregisters; the view, repository and disposables stay set.
     */
    open fun detach() {
        WXEntryActivity.remove(this)
    }

    fun stopLoading() {
        busy = false
        // While a login request is pending the loading indicator stays visible, and only busy is
        // cleared.
        if (!submitting) {
            view?.hideLoading()
        }
    }

    private fun hideLoadingAndReset() {
        view?.hideLoading()
        submitting = false
        busy = false
    }

    protected abstract fun onAttached()

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    protected fun setToken(token: String?) {
        this.token = token
    }

    protected fun getRepository(): LoginPresenter2? {
        return repository
    }

    protected fun getToken(): String? {
        return token
    }

    /**
     * Updates the stored user only when user info arrives and an access key is already stored; the
     * existing key is reused.
     */
    class UserInfoObserver internal constructor(disposables: CompositeDisposable?) : ResponseObserver2<VmUserInfo>(disposables) {

        override fun onSuccess(userInfo: VmUserInfo?) {
            if (userInfo != null) {
                val accessKey = App.user().accessKey
                if (accessKey != null) {
                    App.user().update(accessKey, userInfo.mobile, userInfo.photoUrl, userInfo.nickName,
                            userInfo.createTime, userInfo.isRestricted)
                }
            }
        }
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Reports with empty access key, user id and wx code fields, plus the OS release and
         * config version.
         */
        fun reportError(msg: String?) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg)
            val latitude = ClientInfo.getInstance().getLatitude()
            AppBootstrap.prepare()
            AdErrorReporter.reportAdError(BaseApp.instance(), MidErType.NmError,
                    latitude, "", "", "", StringDecoder.decode(byteArrayOf(), byteArrayOf()), android.os.Build.VERSION.RELEASE, App.configRemb().getVersion()
                    , StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg)
        }

        /**
         * Same report as reportError but filled with the current user's fields; module appears
         * only in the log line.
         */
        fun reportUserError(module: String?, msg: String?) {
            val user = App.user()
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + module + "   " + msg)
            val latitude = ClientInfo.getInstance().getLatitude()
            AppBootstrap.prepare()
            AdErrorReporter.reportAdError(BaseApp.instance(), MidErType.NmError,
                    latitude, user.accessKey, user.userId, user.wxCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()), android.os.Build.VERSION.RELEASE, App.configRemb().getVersion()
                    , StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg)
        }

        /**
         * Example: if codeSuccess is true and the token is "abc", the token is bound and loading
         * stays until the bind callback. If the token is null it becomes "", and the code resets
         * and goes main. Either way user info is fetched. If codeSuccess is false or null, the
         * code is reported and the state reset, and the screen does not change.
         */
        private fun handleLoginResult(presenter: LoginPresenter, code: String?, codeSuccess: Boolean?) {
            if (codeSuccess == true) {
                val token = presenter.getToken() ?: ""
                if (StringUtil.isNotEmpty(token)) {
                    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + token)
                    presenter.loginWithToken(token)
                } else {
                    presenter.hideLoadingAndReset()
                    presenter.view?.goMain()
                }
                presenter.subscribeUserInfo()
            } else {
                reportUserError(code, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                presenter.hideLoadingAndReset()
            }
        }

        /**
         * Goes to the main screen whether or not the bind succeeded. The invite code is cleared
         * only on success, so a failed bind keeps it for the next check.
         */
        private fun onLoginCompleted(presenter: LoginPresenter, success: Boolean?) {
            presenter.hideLoadingAndReset()
            presenter.view?.goMain()
            if (success == true) {
                InviteCodeHelper.clear()
            }
        }
    }

    private fun loginWithToken(token: String) {
        repository?.bindMaster(token) { success -> onLoginCompleted(this@LoginPresenter, success) }
    }

    private fun subscribeUserInfo() {
        // The observer gets the container passed to attach.
        RemoteLoader.fetchUserInfo().subscribe(UserInfoObserver(disposables))
    }
}
