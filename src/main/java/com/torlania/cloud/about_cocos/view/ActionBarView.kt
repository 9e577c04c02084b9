/*
 * Inflates the action bar layout into this RelativeLayout and keeps references to its up, more,
 * title and close views. Callers then set them up through chained setters or read them through the
 * getters. initView runs from init, so every setter and getter works on views looked up once at
 * construction. A view that the layout lacks stays null, and the null-safe calls skip it.
 */
package com.torlania.cloud.about_cocos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R

class ActionBarView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Public and writable, so callers can swap the cached close view; tvColse1 returns whatever is
     * stored here.
     */
    var tvColse: TextView? = null

    /**
     * inflate with this as parent returns this view, so findView searches the whole inflated tree.
     */
    private var rootView: View? = null

    private var tvUp: TextView? = null
    private var vUp: View? = null

    private var tvMore: TextView? = null
    private var tvTitle: TextView? = null
    private var vabBg: View? = null

    init {
        initView(context)
    }
    private fun initView(context: Context) {
        // Must run before any findView call; until rootView is set, every lookup returns null.
        rootView = LayoutInflater.from(context).inflate(R.layout.action_bar, this)
        tvUp = findView(R.id.tv_up)
        vUp = findView(R.id.vUp)
        val ivUp: ImageView? = findView(R.id.ivUp)
        tvMore = findView(R.id.tv_more)
        tvTitle = findView(R.id.tv_title)
        tvColse = findView(R.id.tv_colse)
        vabBg = findView(R.id.action_bar)
        ViewUtils.setup(vabBg)


    }

    // Looks up a view inside the inflated action bar layout
    fun <V : View?> findView(@IdRes id: Int): V? {
        return rootView?.findViewById(id)
    }

    /**
     * The listener goes on the vUp container. The view that ViewUtils.visible returns for tvUp is
     * enabled only for a non-null listener. Returns this so calls can be chained.
     */
    fun setUpClickListener(listener: View.OnClickListener?): ActionBarView {
        ViewUtils.visible(tvUp)?.isEnabled = listener != null
        vUp?.setOnClickListener(listener)
        return this
    }

    fun setTitle(title: String?): ActionBarView {
        tvTitle?.text = title
        return this
    }

    fun setUpIcon(@DrawableRes upIcon: Int): ActionBarView {
        // Puts the icon at the left of tvUp at its intrinsic size; the zeros leave the other three
        // sides without a drawable.
        tvUp?.setCompoundDrawablesWithIntrinsicBounds(upIcon, 0, 0, 0)
        return this
    }

    val tvColse1: TextView?
        get() = tvColse

    fun getvMore(): TextView? {
        return tvMore
    }

    fun getvTitle(): TextView? {
        return tvTitle
    }

    fun getvUp(): TextView? {
        return tvUp
    }


}
