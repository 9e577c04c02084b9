package com.android.base.helper

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** Shows a loading indicator over a container's content. */
class StatusHelper private constructor(private val container: ViewGroup?) {

    private var loading: View? = null

    fun showLoading() {
        val parent = container ?: return
        val view = loading ?: ProgressBar(parent.context).also {
            parent.addView(it, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            loading = it
        }
        view.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loading?.visibility = View.GONE
    }

    fun showContent() = hideLoading()

    fun release() {
        loading?.let { container?.removeView(it) }
        loading = null
    }

    fun show() = showLoading()

    fun hide() = hideLoading()

    companion object {
        @JvmStatic
        fun create(container: View?): StatusHelper = StatusHelper(container as? ViewGroup)
    }
}
