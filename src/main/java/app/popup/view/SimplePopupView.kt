/*
 * Fills the wrapped delegate's ViewStub with the no-title frame layout and binds content and the
 * close button through bindViews, with no title handling. contentView holds the inflated layout so
 * the base class can animate it.
 */
package app.popup.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import app.popup.api.PopupContent
import app.popup.api.PopupDelegate

/**
 * 不带 Title
 */
class SimplePopupView(presenter: PopupDelegate) : BasePopupView(presenter) {

    /**
     * Null until createContentView runs; while null, the base animations are skipped.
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
        // Must be assigned before bindViews, which looks up the custom container and close button
        // inside it.
        contentView = viewStub.inflate()
        // Clickable so touches on the content are consumed by it rather than passed to the views
        // behind.
        contentView?.isClickable = true
        bindViews(content, contentView)
        return view
    }

    override fun getContentView(): View? {
        return contentView
    }
}
