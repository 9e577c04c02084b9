/*
 * Shows a full-screen dialog fragment whose content is laid out by one of five popup view
 * delegates and filled in by a caller-supplied view binder. A caller builds it with create or
 * layout, chains type, bind and config, then calls show or showFrom with an Activity, which adds
 * the fragment through a transaction. onCreateView picks the delegate from viewType and lets it
 * build the content view. onViewCreated plays the enter animation and routes the back key to
 * handleBack. dismiss plays the exit animation first when both animation ids are set. The
 * CompositeDisposable handed to the binder lives from onCreateView until onDestroyView.
 */
package com.torlania.cloud.views.dialogfragment

import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.torlania.cloud.R
import app.popup.api.PopupCallback
import app.popup.api.PopupContent
import app.popup.api.PopupDelegate
import app.popup.view.ClosableTitlePopupView
import app.popup.view.CustomLayoutPopupView
import app.popup.view.FullscreenPopupView
import app.popup.view.HidingTitlePopupView
import app.popup.view.SimplePopupView
import app.popup.view.TitlePopupView
import com.torlania.cloud.views.dialogfragment.model.PopConfig
import com.gyf.immersionbar.ImmersionBar
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import util.Callback
import util.ResultCallback

class Popup : BasePopup(), PopupContent {

    //存储UI样式
    @BundleField
    private var viewType = 0

    /**
     * Set through bind or setViewBinder. While it is null, show adds nothing, onCreateView falls
     * back to the superclass view, and onStart dismisses a showing dialog.
     */
    private var viewBinder: ((popup: Popup, view: View, disposables: CompositeDisposable)->Unit)? = null
    private var destroyListener: Callback? = null
    private var resumeListener: Callback? = null
    /**
     * Non-null only between onCreateView (with a binder) and onDestroyView. bindView dereferences
     * it with !!, so bindView must run inside that window.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Filled from onAttach and passed to the delegate's enter and exit animations.
     */
    private var activity: Activity? = null

    @BundleField
    private var layoutRes = 0

    @BundleField
    private var cancelable = false

    @BundleField
    private var tag: String? = null
    /**
     * When set, a back press goes to this handler instead of dismissing the popup.
     */
    private var backHandler: ResultCallback<Popup>? = null

    @BundleField
    private var enterAnim = 0
    @BundleField
    private var exitAnim = 0
    @BundleField
    private var colorRes = 0

    /**
     * Chosen in onCreateView. While it is null, dismissing skips the exit animation.
     */
    private var viewDelegate: PopupDelegate? = null

    @BundleField
    private var config = PopConfig.PopConfigBuilder().build()

    /**
     * With a delegate, the real dismissal happens only in the onDismiss callback, after the exit
     * animation. The animated flag is passed through, so the delegate decides what to do when it
     * is false.
     */
    private fun dismissAnimated(animated: Boolean) {
        if (viewDelegate != null) {
            viewDelegate!!.playExitAnimation(activity, exitAnim, animated, object : PopupCallback {
                override fun onDismiss() {
                    dismissAllowingStateLoss()
                }

            })
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * The tag is made from the current milliseconds on the first call and then kept, so later
     * shows reuse the same tag.
     */
    private fun getOrCreateTag(): String? {
        if (tag == null) {
            tag = "" + System.currentTimeMillis()
        }
        return tag
    }

    /**
     * Both ids must be non-zero. For example, enterAnim set with exitAnim 0 gives false, so
     * neither animation is marked as animated.
     */
    private fun hasAnimations(): Boolean {
        return enterAnim != 0 && exitAnim != 0
    }

    @LayoutRes
    override fun getLayoutRes(): Int {
        return layoutRes
    }

    @ColorRes
    override fun getBackgroundColorRes() = colorRes

    override fun handleBack() {
        if (backHandler != null) {
            backHandler!!.back(this)
        } else dismiss()
    }

    override fun isPopupCancelable(): Boolean = cancelable

    override fun dismiss() = dismissAnimated(hasAnimations())

    override fun dismissAllowingStateLoss() {
        // Makes dismissal a no-op when the dialog is absent or already hidden.
        if (isShowingDialog()) super.dismissAllowingStateLoss()
    }

    override fun getPopConfig() = config

    override fun bindView(view: View) {
        if (viewBinder != null)
            viewBinder!!.invoke(this, view, disposables!!)
    }

    protected fun setActivity(context: Context) {
        // The cast throws ClassCastException if the attached context is not an Activity.
        activity = context as Activity
    }

    fun setBackHandler(backHandler: ResultCallback<Popup>): Popup {
        this.backHandler = backHandler
        return this
    }

    fun setConfig(config: PopConfig): Popup {
        this.config = config
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The SDK checks here and in onAttach(Activity) are complementary, so only one of the two
        // overloads calls setActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setActivity(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.popupDialogThemeFull)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (viewBinder == null) return super.onCreateView(inflater, container, savedInstanceState)

        //初始化所有的UI代理
        disposables = CompositeDisposable()

        // 默认提供的弹窗视图
        val defaultPopupView = FullscreenPopupView()

        // Maps 0 to custom layout, 1 to simple, 2 to hiding title, 3 to closable title and 4 to
        // title. Any other value throws, and the message ends with that value.
        viewDelegate = when (viewType) {
            0 -> CustomLayoutPopupView(defaultPopupView)
            1 -> SimplePopupView(defaultPopupView)
            2 -> HidingTitlePopupView(defaultPopupView)
            3 -> ClosableTitlePopupView(defaultPopupView)
            4 -> TitlePopupView(defaultPopupView)
            else -> throw IllegalStateException(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + viewType)
        }

        // Passes this popup as the PopupContent, so the delegate can read the layout, color and
        // config and call bindView.
        return viewDelegate!!.createContentView(inflater, container, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The destroy listener runs before the disposables are cleared, so its work can still see
        // the live subscriptions.
        if (destroyListener != null) destroyListener!!.call()
        if (disposables != null) {
            disposables!!.clear()
            disposables = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (resumeListener != null) resumeListener!!.call()
    }

    override fun onStart() {
        super.onStart()
        if (viewBinder == null && isShowingDialog()) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).init()
        viewDelegate!!.playEnterAnimation(activity, enterAnim, hasAnimations())
        // Copies the cancelable field into the DialogFragment's own flag.
        isCancelable = isPopupCancelable()
        // The listener consumes every BACK event, down and up, so the dialog's default back
        // handling never runs. handleBack fires only on ACTION_UP, so one press calls it once.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) handleBack()
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    fun setViewType(viewType: Int): Popup {
        this.viewType = viewType
        return this
    }

    fun setViewBinder(viewBinder: (popup: Popup, view: View, disposables: CompositeDisposable)->Unit): Popup {
        this.viewBinder = viewBinder
        return this
    }

    fun showFrom(activity: Activity): Popup {
        try {
            // Skips a destroyed activity or an already showing dialog. Any exception is printed
            // and swallowed, and this popup is still returned for chaining.
            if (!activity.isDestroyed && !isShowingDialog()) {
                show(activity.fragmentManager, getOrCreateTag())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    fun isShowingDialog(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Without a binder, showing does nothing at all.
        if (viewBinder == null) return
        try {
            //删除原有Fragment
            val transaction = manager.beginTransaction()
            transaction.remove(this)
            //防止重复添加
            if (!isAdded) {
                transaction.add(this, tag)
            } else {
                transaction.show(this)
            }
            // Allows committing after the activity has saved its state, at the cost of that
            // transaction possibly not being restored.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setActivity(activity)
    }

    /**
     * These short aliases forward to the chained setters and to showFrom. Each returns this popup.
     */
    fun config(config: PopConfig) = setConfig(config)

    fun type(viewType: Int) = setViewType(viewType)

    fun bind(viewBinder: (popup: Popup, view: View, disposables: CompositeDisposable)->Unit) = setViewBinder(viewBinder)

    fun show(activity: Activity) = showFrom(activity)

    companion object BUILDER {

        fun layout(@LayoutRes layoutRes: Int) = create(layoutRes)

        fun popDismiss(popup: Popup) = dismissIfAdded(popup)

        fun dismiss(popup: Popup) = dismissIfAdded(popup)

        // Dismisses only when the fragment is attached to a manager, so a popup that was never
        // shown is ignored.
        fun dismissIfAdded(popup: Popup) {
            if (popup.isAdded) popup.dismiss()
        }

        // Sets only the layout. Everything else keeps its default: viewType 0, not cancelable, no
        // animations and a default PopConfig.
        fun create(@LayoutRes layoutRes: Int): Popup {
            val popup = Popup()
            popup.layoutRes = layoutRes
            return popup
        }
    }
}
