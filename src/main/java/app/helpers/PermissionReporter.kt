/*
 * Sends five permission-status events to AdEventTracker, each tagged with the device id from
 * ClientInfo.
 */
package app.helpers

import android.Manifest
import adsdk.service.AdEventTracker
import androidx.compose.runtime.internal.StabilityInferred
import client.ClientInfo
import codec.StringDecoder
import com.android.base.helper.SystemHelper
import com.meltezo.adsdkgroup.mid.req.QuanxianTypeEnums
import permission.PermissionItem

@StabilityInferred(parameters = 0)
class PermissionReporter {
    companion object {
        fun report(item: PermissionItem) {
            try {
                // One device id is read up front and reused for every event.
                val str: String = ClientInfo.getInstance().getDeviceId()

                // Each boolean comes from item.getPermission for the named permission, in the
                // order phone state, external storage, fine location.
                AdEventTracker.track(
                    QuanxianTypeEnums.telgram,
                    item.getPermission(Manifest.permission.READ_PHONE_STATE),
                    str
                )

                AdEventTracker.track(
                    QuanxianTypeEnums.meiti,
                    item.getPermission(Manifest.permission.READ_EXTERNAL_STORAGE),
                    str
                )

                AdEventTracker.track(
                    QuanxianTypeEnums.weizhi,
                    item.getPermission(Manifest.permission.ACCESS_FINE_LOCATION),
                    str
                )

                // uploadPersion is always reported as true, and notify uses the current
                // notification setting from SystemHelper.
                AdEventTracker.track(
                    QuanxianTypeEnums.uploadPersion,
                    true,
                    str
                )

                AdEventTracker.track(
                    QuanxianTypeEnums.notify,
                    SystemHelper.isNotificationEnabled(),
                    str
                )
            } catch (e: Exception) {
                // An exception from any call skips the events after it; events already tracked
                // stay sent.
                e.printStackTrace()
            }
        }
    }
}
