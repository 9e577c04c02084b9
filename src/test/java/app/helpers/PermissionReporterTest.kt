package app.helpers

import adsdk.service.AdEventTracker
import androidx.fragment.app.FragmentActivity
import com.meltezo.adsdkgroup.mid.req.QuanxianTypeEnums
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import permission.PermissionRequester

@RunWith(RobolectricTestRunner::class)
class PermissionReporterTest {

    @Test
    fun eachPermissionsStateIsReportedWithTheDeviceId() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        PermissionReporter.report(PermissionRequester(activity))

        assertTrue(AdEventTracker.lastReport(QuanxianTypeEnums.telgram)!!.granted)
        assertFalse(AdEventTracker.lastReport(QuanxianTypeEnums.meiti)!!.granted)
        assertFalse(AdEventTracker.lastReport(QuanxianTypeEnums.weizhi)!!.granted)
        assertTrue(AdEventTracker.lastReport(QuanxianTypeEnums.uploadPersion)!!.granted)
        assertTrue(AdEventTracker.lastReport(QuanxianTypeEnums.notify)!!.granted)
        val deviceId = AdEventTracker.lastReport(QuanxianTypeEnums.telgram)!!.deviceId
        assertTrue(!deviceId.isNullOrEmpty())
        assertEquals(deviceId, AdEventTracker.lastReport(QuanxianTypeEnums.notify)!!.deviceId)
    }
}
