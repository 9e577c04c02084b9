/*
 * Describes what a popup supplies to its host: layout and background resources, a PopConfig,
 * binding of the inflated view, cancel rules, back handling and dismissal.
 */
package app.popup.api

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.torlania.cloud.views.dialogfragment.model.PopConfig

interface PopupContent {
    @LayoutRes
    fun getLayoutRes(): Int

    @ColorRes
    fun getBackgroundColorRes(): Int
    fun dismiss()
    fun isCancelable(): Boolean
    fun getPopConfig(): PopConfig
    fun bindView(view: View)
    fun isPopupCancelable(): Boolean
    fun handleBack()
}
