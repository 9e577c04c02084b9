/*
 * Gives plain platform activities a shared startup and teardown sequence. Subclasses supply a
 * layout id and initView. onCreate runs an optional task-root check, sets the layout, marks a
 * self-managed LifecycleRegistry CREATED, registers with ActivityStack, creates a
 * CompositeDisposable, applies ImmersionBar styling and may run AppBootstrap before initView.
 * onStart and onDestroy move the registry to STARTED and DESTROYED, and onDestroy also unregisters
 * the activity and disposes subscriptions.
 */
package com.torlania.cloud.about_cocos.base

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.bootstrap.AppBootstrap
import com.android.base.helper.Logger
import com.android.base.helper.TitleBarHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.kwad.sdk.R
import codec.StringDecoder
import app.display.FontScale
import app.helpers.ActivityStack
import io.reactivex.disposables.CompositeDisposable

/**
 * Activity基类
 */
abstract class BaseActivity : Activity(), LifecycleOwner {
    /**
     * Null before onCreate reaches its creation step and again after onDestroy, so subclasses add
     * subscriptions only in between.
     */
    @JvmField
    var disposable: CompositeDisposable? = null

    // 标题
    private var actionBarHolder: TitleBarHelper.Builder? = null

    // LifecycleOwner
    var lifecycleRegistry: LifecycleRegistry? = null

    /**
     * Creates the registry on first request, so a lookup before onCreate still succeeds; onCreate
     * then reuses that same instance.
     */
    override fun getLifecycle(): Lifecycle {
            if (lifecycleRegistry == null) {
                lifecycleRegistry = LifecycleRegistry(this)
            }
            return lifecycleRegistry!!
        }


    /**
     * Defaults to false; a subclass returns true to let onCreate finish the activity when it is
     * not the task root and its intent matches the checks below.
     */
    protected open val isRootCheckEnabled: Boolean
        get() = false

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRootCheckEnabled && !isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                // Either condition is enough: the brought-to-front flag, or the decoded category
                // together with an action equal to the decoded string. Returning here skips the
                // layout, the ActivityStack push and disposable creation.
                if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 ||
                    intent.hasCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf())) &&
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) == action
                ) {
                    finish()
                    return
                }
            }
        }
        setContentView(getLayoutId())
        lifecycleRegistry = (lifecycleRegistry ?: LifecycleRegistry(this)).apply {
            currentState = Lifecycle.State.CREATED
        }
        ActivityStack.getInstance().push(this)
        disposable = CompositeDisposable()
        setupImmersionBar()
        // Runs on each activity creation unless a subclass overrides shouldInitSdk.
        if (shouldInitSdk()) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            AppBootstrap.init()
        }
        initView()
        onPostCreate()
    }

    protected open fun shouldInitSdk(): Boolean = true

    protected val isImmersiveEnabled: Boolean
        /**
         * 沉浸式状态栏/导航栏设置
         */
        get() = true

    protected fun setupImmersionBar() {
        if (isImmersiveEnabled) {
            // Hides the navigation bar, draws full screen, gives the navigation bar 0.2 alpha and
            // uses a dark status bar font.
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarEnable(true)
                .fullScreen(true)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .init()
        } else {
            ImmersionBar.with(this)
                .navigationBarEnable(true)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarColor(R.color.white)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .fullScreen(true)
                .init()
        }
    }

    /**
     * 创建并返回一个标题栏的 Builder。
     * <br></br>
     * 当 actionBarHolder 为空时，该方法将使用 TitleBarHelper.create 方法创建一个新的 Builder 对象，
     * 并将其赋值给 actionBarHolder 变量。如果 enableBack 参数为 true，则表示需要在标题栏上显示返回按钮，
     * 此时该方法还需要使用 Builder.setBackIcon 方法设置返回按钮的图标，并使用 Builder.setBackClickListener 方法设置返回按钮的点击事件。
     * <br></br>
     * 最终，该方法将返回 actionBarHolder 对象
     */
    fun actionbar(): TitleBarHelper? {
        return actionbar(true)
    }

    /**
     * Only the first call builds the builder, so only its enableBack counts: calling
     * actionbar(false) and then actionbar(true) still returns a builder without a back icon.
     */
    fun actionbar(enableBack: Boolean): TitleBarHelper? {
        if (actionBarHolder == null) {
            actionBarHolder = TitleBarHelper.create(this)
            if (enableBack && actionBarHolder != null) {
                actionBarHolder!!
                    .setBackIcon(2131689493)
                    .setBackClickListener { finish() }
            }
        }
        return actionBarHolder
    }

    protected fun onPostCreate() {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry?.currentState = Lifecycle.State.STARTED
    }

    fun startActivity(clz: Class<*>?) {
        val intent = Intent(this, clz)
        startActivity(intent)
    }

    fun startActivity(clz: Class<*>, bl: Bundle?) {
        val intent = Intent()
        intent.setClass(this, clz)
        if (bl != null) intent.putExtras(bl)
        startActivity(intent)
    }

    /**
     * The null-checked disposable calls also cover an onCreate that returned early and never
     * created it.
     */
    override fun onDestroy() {
        ActivityStack.getInstance().remove(this)
        super.onDestroy()
        lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
        disposable?.dispose()
        disposable?.clear()
        disposable = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources here sends the lookup through FontScale.resetFontScale before the
        // superclass applies the new configuration.
        if (FontScale.isLargeFont(newConfig)) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Each resource lookup returns the platform Resources passed through FontScale.resetFontScale.
     */
    override fun getResources(): Resources {
        return FontScale.resetFontScale(super.getResources())
    }
}
