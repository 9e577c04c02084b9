/*
 * Abstract base for platform DialogFragments that sets up the dialog window before the subclass
 * layout is inflated, and resizes the window on start. Subclasses supply the layout id, whether
 * the dialog is full size and whether outside touches cancel it. onCreateView removes the title,
 * makes the background transparent and installs the back-key listener. Unless isFullScreen returns
 * true, it also makes the window not focusable until the dialog is shown. The activity saved in
 * onAttach backs getHostActivity, and the CompositeDisposable lives from onCreateView to
 * onDestroyView.
 */
package dialog

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.gyf.immersionbar.ImmersionBar

import codec.StringDecoder

import io.reactivex.disposables.CompositeDisposable

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Set by onCreateView; findViewById and hideSystemUiIfNeeded read it, and findViewById throws
     * while it is still null.
     */
    private var rootView: View? = null
    /**
     * Notified by dismiss after the dismiss attempt, whether or not that attempt threw.
     */
    private var dismissListener: OnDismissListener? = null
    /**
     * Created anew in each onCreateView, then cleared and nulled in onDestroyView, so subclasses
     * can only use it while the view exists.
     */
    protected var disposables: CompositeDisposable? = null
    /**
     * Filled in onAttach by casting the context, so attaching to a context that is not an Activity
     * throws ClassCastException.
     */
    private var hostActivity: Activity? = null

    /**
     * Hook run from onActivityCreated, after onCreateView has built the view.
     */
    protected open fun onDialogReady(savedInstanceState: Bundle?) {}

    /**
     * When true, onStart stretches the window to MATCH_PARENT in both directions and sets the dim
     * amount from getDimAmount.
     */
    protected abstract fun hasFullSizeDialog(): Boolean

    protected fun isFullScreen(): Boolean = false

    protected fun isImmersionEnabled(): Boolean = true

    /**
     * Layout resource inflated in onCreateView.
     */
    protected abstract fun getLayoutId(savedInstanceState: Bundle?): Int

    protected abstract fun isCancelableOnTouchOutside(): Boolean

    protected fun isBackPressEnabled(): Boolean = true

    /**
     * Written into the window attributes in onStart for full-size dialogs; 0 means the content
     * behind is not dimmed.
     */
    protected fun getDimAmount(): Float = 0f

    /**
     * Lays content out behind the status and navigation bars and hides both;
     * SYSTEM_UI_FLAG_IMMERSIVE keeps them hidden until the user swipes from an edge.
     */
    private fun applyImmersiveFlags(view: View?) {
        view?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * Prefers the fragment's current activity and falls back to the one saved in onAttach.
     */
    fun getHostActivity(): Activity? =
        if (activity == null) hostActivity else activity

    // Consumes the back key so it does not close the dialog
    private fun installKeyListener(enabled: Boolean) {
        // When enabled is false no listener is set, so the dialog handles the back key itself.
        if (!enabled) return
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di, keyCode, event ->
            isBackKey(di, keyCode, event)
        })
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any RuntimeException from the platform show is swallowed, so a failed show leaves no
        // dialog and reports no error.
        try {
            super.show(manager, tag)
        } catch (ignored: RuntimeException) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onDialogReady(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new container each time the view is created, matched by the clear in onDestroyView.
        disposables = CompositeDisposable()
        dialog?.let { dlg ->
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dlg.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
            // Wrap-content size by default; onStart runs later and replaces this with MATCH_PARENT
            // when hasFullSizeDialog is true.
            dlg.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dlg.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            installKeyListener(isBackPressEnabled())

            if (isImmersionEnabled()) {
                initImmersionBar()
            }

            if (!isFullScreen()) {
                // The window starts out not focusable; the show listener set below clears the flag
                // and lays the window out again once the dialog is visible.
                dlg.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                getHostActivity()?.window?.let { window ->
                    window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility
                }
                dlg.setOnShowListener { di -> fixWindowLayout(this, di) }
            }
        }
        // Because no attachToRoot argument is given, a non-null container receives the layout, and
        // inflate returns the container rather than the inflated layout.
        val contentView = inflater.inflate(getLayoutId(savedInstanceState), container)
        // On every system UI visibility change, the immersive flags are applied again unless
        // isFullScreen returns true.
        contentView.setOnSystemUiVisibilityChangeListener { visibility -> hideSystemUiIfNeeded(this, visibility) }
        rootView = contentView
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes every subscription added while the view existed; nulling it turns any
        // later use by subclasses into a null case.
        disposables?.clear()
        disposables = null
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // Only full-size dialogs are resized here; the others keep the wrap-content layout from
        // onCreateView.
        if (hasFullSizeDialog()) {
            dialog?.let { dlg ->
                if (Build.VERSION.SDK_INT <= 19 && (dlg is ProgressDialog || dlg is DatePickerDialog)) {
                    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }

                dialog?.window?.apply {
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    val attrs = attributes
                    attrs.dimAmount = getDimAmount()
                    // Assigning the attributes back is what makes the window apply the new dim
                    // amount.
                    attributes = attrs
                }
            }
        }
    }

    override fun dismiss() {
        try {
            // A failure here is only logged, and the dismiss listener below still runs.
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismissListener?.onDismiss()
    }

    protected fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    protected fun <T : View> findViewById(id: Int): T {
        // The !! throws if this is called before onCreateView has stored the root view.
        return rootView!!.findViewById(id)
    }

    companion object {

        // Makes the shown dialog focusable again and re-applies its window layout
        private fun fixWindowLayout(fragment: BaseDialogFragment, di: DialogInterface) {
            // Each step has its own try, so a failure while clearing the flag does not skip the
            // layout update.
            try {
                fragment.dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // Gets a system service from the host activity by a name built with StringDecoder
                // and casts it to WindowManager. That service then lays out the dialog's decor
                // view again with the window's current attributes, now without FLAG_NOT_FOCUSABLE.
                val wm = fragment.getHostActivity()?.getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as WindowManager?
                fragment.dialog?.window?.let { window ->
                    wm?.updateViewLayout(window.decorView, window.attributes)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The visibility argument is not read; any change applies the immersive flags to the root
         * view again.
         */
        private fun hideSystemUiIfNeeded(fragment: BaseDialogFragment, visibility: Int) {
            if (!fragment.isFullScreen()) {
                fragment.applyImmersiveFlags(fragment.rootView)
            }
        }

        /**
         * Returns true for KEYCODE_BACK on both key-down and key-up events; any other key returns
         * false and is handled as usual.
         */
        private fun isBackKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean =
            keyCode == KeyEvent.KEYCODE_BACK
    }
}
