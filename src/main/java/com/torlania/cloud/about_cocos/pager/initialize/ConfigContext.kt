package com.torlania.cloud.about_cocos.pager.initialize

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.torlania.cloud.application.App
import io.reactivex.disposables.CompositeDisposable

/**
 * The splash screen's side of the start, as [com.torlania.cloud.about_cocos.pager.login.LoginContext] is the login
 * screen's: owns the start's presenter (OppoInit on the OPPO channel, else NormalInitNew) and its subscriptions.
 */
class ConfigContext(private val lifecycle: Lifecycle) : LifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    private var disposables: CompositeDisposable? = CompositeDisposable()

    private val presenter: InitPresenter =
        if (App.configRemb().channel.contains(OPPO_CHANNEL, ignoreCase = true)) OppoInit() else NormalInitNew()

    fun attach(view: SplashView) {
        disposables?.let { presenter.attach(view, it) }
    }

    /** The privacy hint was confirmed: the start goes on. */
    fun initialize() = presenter.startInit()

    /** The permission step is over: launch the app. */
    fun start(mainPage: Boolean) = presenter.launch(mainPage)

    /** The splash is over: go on to the next screen after [delay] ms. */
    fun navigate(delay: Int, playAd: Boolean) = presenter.enterAppDelayed(delay.toLong(), playAd)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        presenter.onDestroy()
        disposables?.clear()
        disposables = null
    }

    companion object {
        private const val OPPO_CHANNEL = "oppo"
    }
}
