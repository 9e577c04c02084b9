/*
 * Opens str by appending it to a fixed decoded prefix and starting an activity for the resulting
 * URI. On empty input it instead copies VmConf's qq value to the clipboard and shows a toast.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import codec.StringDecoder
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.ToastUtils
import com.torlania.cloud.remote.model.VmConf
import util.StringUtil

@StabilityInferred(parameters = 0)
object ExternalLinkOpener {
    @JvmStatic
    fun openLink(context: Context, str: String): Boolean {
        var z = false
        if (StringUtil.isEmpty(str)) {
            ClipboardHelper.copy(VmConf.getInstance().qq)
            ToastUtils.showText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return false
        } else {
            val intent = Intent()
            intent.setData(Uri.parse(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + str))
            // The intent has no action set; any exception from startActivity is swallowed and
            // reported as false.
            try {
                context.startActivity(intent)
                z = true
            } catch (ignored: Exception) {

            }
            return z
        }
    }
}
