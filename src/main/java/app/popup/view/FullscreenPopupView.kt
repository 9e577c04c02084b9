/*
 * A standalone PopupDelegate that wraps nothing. It inflates a full-size layout and fades its
 * pop_root_layout in and out. The animRes and animate arguments are ignored: enter always uses
 * dialog_fade_in and exit always uses dialog_fade_out. The exit callback's onDismiss fires only at
 * the end of the fade-out, after the root is hidden.
 */
package app.popup.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import app.popup.api.PopupCallback
import app.popup.api.PopupContent
import app.popup.api.PopupDelegate

class FullscreenPopupView() : PopupDelegate {

    /**
     * Set by createContentView; both animations do nothing while it is null.
     */
    private var rootView: ViewGroup? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        content: PopupContent?
    ): View {
        val view = inflater.inflate(R.layout.bs_dialogfragment_center_fix, container, false)
        rootView = ViewUtils.findView<ViewGroup>(view, R.id.pop_root_layout)
        // A background is applied only when the content supplies a resource.
        val backgroundColorRes = content?.getBackgroundColorRes()
        if (backgroundColorRes != null) {
            rootView?.setBackgroundResource(backgroundColorRes)
        }
        // Taps that reach the outer view dismiss the popup only when the content is non-null and
        // cancelable.
        view.setOnClickListener { v: View ->
            if (content != null && content.isCancelable())
                content.dismiss()
        }
        return view
    }

    override fun playEnterAnimation(context: Context?, animRes: Int, animate: Boolean) {
        rootView?.let {
            // An earlier exit leaves the root GONE, so it is made visible again before fading in.
            if (it.visibility == View.GONE) {
                it.visibility = View.VISIBLE
            }
            val animation = AnimationUtils.loadAnimation(context, R.anim.dialog_fade_in)
            it.startAnimation(animation)
        }
    }

    override fun playExitAnimation(
        context: Context?,
        animRes: Int,
        animate: Boolean,
        callback: PopupCallback
    ) {
        if (rootView != null) {
            val animation = AnimationUtils.loadAnimation(
                context, R.anim.dialog_fade_out
            )
            rootView!!.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // Hidden at the end so the view does not show again once the animation
                    // finishes, before the caller is told it was dismissed.
                    rootView!!.visibility = View.GONE
                    callback.onDismiss()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }
}
