/*
 * Gives AppCompat activities the same startup sequence as the plain base activity, plus AutoSize
 * adaptation through CustomAdapt. onCreate may finish early on the task-root check. Otherwise it
 * sets the layout, marks its LifecycleRegistry CREATED, registers with ActivityStack, creates the
 * CompositeDisposable, applies ImmersionBar styling and optionally runs AppBootstrap before
 * initView. onDestroy unregisters the activity and disposes its subscriptions.
 */
package com.torlania.cloud.about_cocos.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.bootstrap.AppBootstrap
import com.android.base.helper.Logger
import com.android.base.helper.TitleBarHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import codec.StringDecoder
import app.helpers.ActivityStack
import io.reactivex.disposables.CompositeDisposable
import me.jessyan.autosize.internal.CustomAdapt

/**
 * Activity基类
 */
abstract class BaseAdaptActivity : AppCompatActivity(), CustomAdapt {
    /**
     * Null until onCreate creates it and again after onDestroy.
     */
    @JvmField
    var disposable: CompositeDisposable? = null

    /**
     * 标题栏
     */
    private var actionBarHolder: TitleBarHelper.Builder? = null

    var lifecycleRegistry: LifecycleRegistry? = null

    /**
     * Lazily creates the registry; onCreate keeps whichever instance already exists.
     */
    override fun getLifecycle(): Lifecycle {
            if (lifecycleRegistry == null) {
                lifecycleRegistry = LifecycleRegistry(this)
            }
            return lifecycleRegistry!!
        }

    /**
     * true为以宽度为基准进行适配，false反之
     */
    override fun isBaseOnWidth(): Boolean {
        return true
    }

    /**
     * With width-based adaptation, AutoSize treats the screen width as 360 dp, so on a 1080 px
     * wide screen one dp becomes 3 px.
     */
    override fun getSizeInDp(): Float {
        return 360f
    }

    /**
     * Defaults to false, so the task-root check in onCreate runs only for subclasses that opt in.
     */
    protected open val isRootCheckEnabled: Boolean
        get() = false

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    /**
     * Casts to whatever T the caller names; a wrong T fails with ClassCastException where the
     * value is used.
     */
    protected fun <T : View?> findView(id: Int): T {
        return super.findViewById<T>(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRootCheckEnabled) {
            if (!isTaskRoot) {
                val intent = intent
                if (intent != null) {
                    val action = intent.action
                    // Finishing here skips everything below, so the activity is never pushed onto
                    // ActivityStack and disposable stays null.
                    if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 ||
                        intent.hasCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf())) &&
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) == action
                    ) {
                        finish()
                        return
                    }
                }
            }
        }
        setContentView(getLayoutId())
        lifecycleRegistry = lifecycleRegistry ?: LifecycleRegistry(this)
        lifecycleRegistry!!.currentState = Lifecycle.State.CREATED
        ActivityStack.getInstance().push(this)
        disposable = CompositeDisposable()
        setupImmersionBar()
        // Runs on each activity creation unless shouldInitSdk is overridden.
        if (shouldInitSdk()) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            AppBootstrap.init()
        }
        initView()
        onPostCreate()
    }

    protected open fun shouldInitSdk(): Boolean = true

    private fun setupImmersionBar() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .navigationBarEnable(true)
            .fullScreen(true)
            .navigationBarAlpha(0.2f)
            .statusBarDarkFont(true)
            .init()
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
        return this.actionbar(true)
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
    fun actionbar(enableBack: Boolean): TitleBarHelper? {
        // Only the first call builds and caches the builder, so a later actionbar(true) cannot add
        // a back icon after an earlier actionbar(false).
        if (actionBarHolder == null) {
            actionBarHolder = TitleBarHelper.create(this)
            if (enableBack && actionBarHolder != null) {
                actionBarHolder!!.setBackIcon(2131689493)
                    .setBackClickListener{ finish()
                }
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
        if (lifecycleRegistry != null) {
            lifecycleRegistry!!.currentState = Lifecycle.State.STARTED
        }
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
     * Null-checked calls cover the early-finish path where disposable was never created.
     */
    override fun onDestroy() {
        ActivityStack.getInstance().remove(this)
        super.onDestroy()
        disposable?.dispose()
        disposable?.clear()
        disposable = null
    }
}
