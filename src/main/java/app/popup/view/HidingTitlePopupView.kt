/*
 * Fills the wrapped delegate's ViewStub with the no-title frame layout, binds content and the
 * close button through bindViews, then runs the same title logic as the closable variant. If that
 * layout has no title view, bindTitle changes nothing. When it does have one, an empty or missing
 * config title hides both the title and the icon.
 */
package app.popup.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import app.popup.api.PopupContent
import app.popup.api.PopupDelegate
import util.StringUtil

class HidingTitlePopupView(presenter: PopupDelegate) : BasePopupView(presenter) {

    /**
     * Null until createContentView runs; the base class's animations skip it while null.
     */
    private var contentView: View? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        content: PopupContent?
    ): View {
        val view = super.createContentView(inflater, container, content)
        val viewStub = ViewUtils.findView<ViewStub>(view, R.id.pop_view_stub_content)
        viewStub.layoutResource = R.layout.bs_dialogfragment_top_fix_no_title
        // Must be assigned before bindViews and bindTitle, which both reach it through
        // getContentView.
        contentView = viewStub.inflate()
        // Clickable so that touches on the content stay with it and are not passed to the views
        // behind.
        getContentView()?.isClickable = true
        bindViews(content, getContentView())
        bindTitle(content)
        return view
    }

    override fun getContentView(): View? {
        return contentView
    }

    /**
     * Requires non-null content when a title view is found; sets the title text and shows the
     * icon, or hides both.
     */
    private fun bindTitle(content: PopupContent?) {
        val title = ViewUtils.findView<TextView>(getContentView(), R.id.title)
        val icon = ViewUtils.findView<ImageView>(getContentView(), R.id.icon)
        if (title != null) {
            val config = content!!.getPopConfig()
            if (config != null && StringUtil.isNotEmpty(
                    config.title
                )
            ) {
                title.text = config.title
                icon?.visibility = View.VISIBLE
            } else {
                ViewUtils.hide(title)
                icon?.visibility = View.GONE
            }
        }
    }
}
