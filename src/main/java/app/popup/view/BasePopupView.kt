/*
 * Wraps another PopupDelegate and adds view animations to whatever view the subclass returns from
 * getContentView. createContentView goes straight to the wrapped delegate; subclasses then fill
 * its ViewStub and call bindViews to populate it. On enter, the wrapped delegate animates first
 * and then the content view is shown and animated. On exit the order is reversed: the content view
 * animates out and is hidden, and only then does the wrapped delegate run its own exit with the
 * same callback. bindViews inflates the PopupContent layout, wires the close button, and applies
 * the config's ratio tag, cancelability and padding.
 */
package app.popup.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import com.torlania.cloud.views.dialogfragment.model.PopConfig
import app.popup.api.PopupCallback
import app.popup.api.PopupContent
import app.popup.api.PopupDelegate
import util.StringUtil

/**
 * Provides a partial implementation of the {@link PopupDelegate} interface, which proxies another
 * {@link PopupDelegate}, but attaches animation to the result of {@link #getContentView()}.
 */
abstract class BasePopupView(private val presenter: PopupDelegate) : PopupDelegate {

    /**
     * @return The view that will be animated
     */
    protected abstract fun getContentView(): View?

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        content: PopupContent?
    ): View {
        // The wrapped delegate builds the outer view; each subclass calls this through super and
        // then inflates its own layout into that view's ViewStub.
        return presenter.createContentView(inflater, container, content)
    }

    fun getPresenter(): PopupDelegate {
        return presenter
    }

    /**
     * When animate is false or the content view is still null, only the wrapped delegate's enter
     * animation runs.
     */
    override fun playEnterAnimation(context: Context?, animRes: Int, animate: Boolean) {
        presenter.playEnterAnimation(context, animRes, animate)
        if (animate && getContentView() != null) {
            // Made VISIBLE first because an earlier exit leaves it GONE, and a later entrance
            // would otherwise animate a hidden view.
            getContentView()!!.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(context, animRes)
            getContentView()!!.startAnimation(animation)
        }
    }

    override fun playExitAnimation(
        context: Context?,
        animRes: Int,
        animate: Boolean,
        callback: PopupCallback
    ) {
        // The wrapped delegate's exit is deferred to onAnimationEnd, so the outer view stays up
        // until the content has finished animating out.
        if (animate && getContentView() != null) {
            val animation = AnimationUtils.loadAnimation(context, animRes)
            getContentView()!!.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    getContentView()!!.visibility = View.GONE
                    getPresenter().playExitAnimation(context, animRes, animate, callback)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        } else {
            // With no animation or no content view, the wrapped delegate's exit runs at once.
            presenter.playExitAnimation(context, animRes, animate, callback)
        }
    }

    /**
     * Throws NullPointerException when content is null.
     */
    private fun dismissOnClick(content: PopupContent?, view: View) {
        content!!.dismiss()
    }

    /**
     * Sets the height from the tag's ratio, written as "w*h". For example, tag "16*9" with a width
     * of 1080 gives 1080*9/16 = 607 (integer division); a part that is not a number is logged and
     * the height stays unchanged.
     */
    private fun applyAspectRatioHeight(layout: ConstraintLayout, config: PopConfig) {
        try {
            val layoutParams =
                layout.layoutParams
            // the tag holds the width part and the height part of the ratio
            val hw =
                config.tag?.split("*")?.toTypedArray()
            val width = layout.width
            layoutParams.height = width * hw!![1].toInt() / hw[0].toInt()
            // layoutParams was changed in place, so a new layout pass must be requested for it to
            // take effect.
            layout.requestLayout()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * Binds the custom content and close button clicks
     */
    protected fun bindViews(content: PopupContent?, view: View?) {
        // Content is inflated into the pop_custom_layout inside the given view, not into the view
        // itself.
        val root = ViewUtils.findView<ConstraintLayout>(view, R.id.pop_custom_layout)
        inflateContent(content, root)
        val closeButton = ViewUtils.findView<ImageView>(view, R.id.close)
        closeButton?.setOnClickListener { v -> dismissOnClick(content, v) }
        content!!.getPopConfig()?.let {
            if (StringUtil.isNotEmpty(it.tag)) {
                // Posted so that it runs after layout, when root.width holds the measured width
                // rather than 0.
                root.post { applyAspectRatioHeight(root, it) }
            }
            val isCancelable = it.isCancelable
            // The close button is shown only for cancelable popups.
            closeButton?.visibility = if (isCancelable) View.VISIBLE else View.GONE
            val dimensions = it.dimensions
            if (dimensions != null) {
                // The four values are taken in setPadding order (left, top, right, bottom), each
                // passed through ViewUtils.dp first.
                root.setPadding(
                    ViewUtils.dp(dimensions[0]),
                    ViewUtils.dp(dimensions[1]),
                    ViewUtils.dp(dimensions[2]),
                    ViewUtils.dp(dimensions[3])
                )
            }
        }
    }

    /**
     * 加载指定内容
     */
    protected fun inflateContent(content: PopupContent?, container: ViewGroup) {
        // The layout from content.getLayoutRes is inflated into the container and handed back to
        // the content's bindView to populate.
        content!!.bindView(
            ViewUtils.inflate(content.getLayoutRes(), container)
        )
    }
}
