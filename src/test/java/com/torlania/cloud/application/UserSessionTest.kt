package com.torlania.cloud.application

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {

    @Test
    fun savedUserIsReadBackByANewInstanceAndLogoutForgetsIt() {
        User.getInstance().setUserInfo("key-42", "13800000000", "http://img/p.png", "Tom", 5L, false)

        val again = User.load()
        assertEquals("Tom", again.nickName)
        assertEquals("key-42", again.accessKey)
        assertEquals(5L, again.createTime)
        assertFalse(again.isRestricted)

        again.logout()
        assertNull(User.load().nickName)
        assertNull(User.load().accessKey)
    }
}
