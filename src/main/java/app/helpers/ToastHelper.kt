/*
 * Shows message in a custom pop_toast layout, inflated from the application context with no
 * parent, and hands the view to ToastUtils.showView.
 */
package app.helpers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.android.base.application.BaseApp
import com.android.base.helper.ToastUtils
import com.torlania.cloud.R

@StabilityInferred(parameters = 0)
object ToastHelper {
    fun showToast(message: String) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root view.
        val inflate = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.pop_toast, null as ViewGroup?, false)
        val textView = inflate.findViewById<TextView>(R.id.tv_toast)
        (textView as TextView).setText(message)
        ToastUtils.showView(inflate)
    }
}
