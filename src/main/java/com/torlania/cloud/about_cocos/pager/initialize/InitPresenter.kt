/*
 * Base for splash start-up presenters: attach stores the view and the disposable container, then
 * hands off to the subclass's onPermissionCheck, from which the abstract start-up steps follow.
 * Shared helpers read a per-app, per-channel review flag from remote JSON, copy AdItem values into
 * the saved remb config, and send an error report.
 */
package com.torlania.cloud.about_cocos.pager.initialize

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.torlania.cloud.application.App
import com.meltezo.adsdkgroup.hit.MidErType
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import client.ClientInfo
import l.AdItem
import ads.util.AdErrorReporter
import app.bootstrap.AppBootstrap

abstract class InitPresenter {
    protected var disposables: CompositeDisposable? = null
    /**
     * Null until attach runs; subclasses dereference it with !!, so any view call before attach
     * throws.
     */
    protected var view: SplashView? = null


    abstract fun launch(mainPage: Boolean)

    abstract fun startInit()

    abstract fun onDestroy()

    abstract fun enterAppDelayed(lockForDate: Long, lockForYear: Boolean)

    protected abstract fun onPermissionCheck()

    /**
     * @return true支持提审
     */
    fun isRembEnabled(json: JSONObject?): Boolean {
        // Stays false unless a boolean is actually found, so null JSON, a missing entry or value,
        // or an exception before assignment all give false; exceptions are only printed.
        var isRembEnabled = false
        try {
            if (json == null) {
                return false
            }
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + json)
            // The outer key is the app id as text, so app id 1001 looks up "1001".
            val keyId = "" + ClientInfo.getInstance().appId
            if (json.containsKey(keyId)) {
                val code = json.getJSONObject(keyId)
                if (code != null) {
                    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code)
                    val configKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Two layouts are accepted: if the app-id object holds the nested config
                    // object, the flag is read from it under the current channel; otherwise a
                    // boolean stored directly on the app-id object is used.
                    if (code.containsKey(configKey)) {
                        val config = code.getJSONObject(configKey)
                        if (config != null) {
                            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config)
                            val tag = App.configRemb().channel
                            // A channel not listed in the map gives null and keeps the default
                            // false.
                            val isReview: Boolean? = if (config.containsKey(tag)) config.getBoolean(tag) else null
                            if (isReview != null) {
                                isRembEnabled = isReview
                                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isReview)
                            }
                        }
                    } else {
                        val isReview = if (code.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) code.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf())) else null
                        if (isReview != null) {
                            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isReview)
                            isRembEnabled = isReview
                        }
                    }
                }
            }
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isRembEnabled)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return isRembEnabled
    }

    /**
     * The keys and resolved value are copied into the remb config and saved only after apply and
     * clear have run on AdItem.
     */
    protected fun applyConfig(main: Boolean) {
        AdItem.apply(BaseApp.instance(), main)
        AdItem.clear(BaseApp.instance())
        val value = AdItem.resolve(BaseApp.instance())
        App.configRemb().setKeyA(AdItem.keyA)
                .setKeyB(AdItem.keyB)
                .setResolvedValue(value)
                .setKeyD(AdItem.keyD).save()//缓存
    }


    /**
     * Any failure while building or sending the report is only printed.
     */
    fun reportError() {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        try {
            val imei = ClientInfo.getInstance().imei
            AppBootstrap.startSensorsData()
            AdErrorReporter.reportAdError(BaseApp.instance(),
                    MidErType.NmError, imei, "", "", "",
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    Build.VERSION.RELEASE, App.configRemb().channel,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Fields are set first because onPermissionCheck may use the view right away.
     */
    fun attach(splashView: SplashView, disposables: CompositeDisposable) {
        this.view = splashView
        this.disposables = disposables
        onPermissionCheck()
    }
}
