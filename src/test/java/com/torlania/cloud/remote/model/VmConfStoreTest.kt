package com.torlania.cloud.remote.model

import com.android.base.helper.GsonHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VmConfStoreTest {

    @Test
    fun configIsSavedAndLoadedBackWithItsReviewJson() {
        val json = """{"hotTime":30,"adTimeout":7,"company":"ACME","qqAndroidKey":"qk",
            |"shenHe":{"review":true,"channel":"oppo"},"lockCity":["Beijing"]}""".trimMargin()
        GsonHelper.gson().fromJson(json, VmConf::class.java).toRememberable()

        val loaded = VmConf.load()
        assertEquals(30, loaded.hotTime)
        assertEquals(7, loaded.adTimeout)
        assertEquals("ACME", loaded.company)
        assertEquals("qk", loaded.qqAndroidKey)
        assertEquals(true, loaded.shenHe!!["review"])
        assertEquals("oppo", loaded.shenHe!!["channel"])
        assertEquals(listOf("Beijing"), loaded.lockCity)
    }

    @Test
    fun loadRepairsInvalidTimeoutsAndDefaultsWhenNothingIsStored() {
        assertEquals(150, VmConf.load().hotTime)

        GsonHelper.gson().fromJson("""{"adTimeout":-1,"adV6Timeout":-5}""", VmConf::class.java).toRememberable()
        val loaded = VmConf.load()
        assertEquals(10, loaded.adTimeout)
        assertEquals(3, loaded.adV6Timeout)
    }
}
