/*
 * Holds the signed-in user's profile and access key as one persisted object, stored through Pref
 * under the class name. getInstance and load restore the stored copy or create an empty one.
 * setUserInfo and the with* builders change it, and writes back happen in setUserInfo and save.
 * logout clears the session fields and calls Pref.forget. userId is only ever taken from the
 * second hyphen-separated part of an access key, or cleared to null.
 */
package com.torlania.cloud.application

import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.tencent.bugly.crashreport.CrashReport
import codec.StringDecoder
import util.StringUtil

/**
 * 功能描述: 用户数据, 包括认证相关信息
 */
class User private constructor() : Pref.Rememberable {
    var userId: String? = null
        private set

    var nickName: String? = null
        private set
    var mobile: String? = null
        private set
    var photoUrl: String? = null
        private set
    var accessKey: String? = null
        private set
    var wxCode: String? = null
        private set
    var createTime: Long = 0
        private set
    /**
     * Stays true until setUserInfo supplies a value.
     */
    var isRestricted = true
        private set
    var isNewUser: Boolean = false
        private set

    fun setUserInfo(accessKey: String, mobile: String?, photoUrl: String?,
                    nickName: String?, createTime: Long, isRestricted: Boolean) {
        // Example: "abc-123-x" splits into abc, 123 and x, so userId becomes "123". A key with no
        // hyphen yields one element, and split[1] throws.
        val split = Regex("-").split(accessKey).toTypedArray()
        this.userId = split[1]
        this.nickName = nickName
        this.mobile = mobile
        this.photoUrl = photoUrl
        this.accessKey = accessKey
        this.createTime = createTime
        this.isRestricted = isRestricted
        // Crash reports are tagged with the user only when an id was parsed.
        if (StringUtil.isNotEmpty(userId)) {
            CrashReport.setUserId(userId)
        }
        Pref.remember(this)
    }

    fun logout() {
        clearSession()
        Pref.forget(this)
    }

    /**
     * Falls back to userId when the nickname is null or empty.
     */
    val displayName: String?
        get() = if (StringUtil.isNotEmpty(nickName)) {
            nickName
        } else {
            userId
        }

    fun id(): String? = userId

    // The other names the app's callers use for the members above
    fun accountId(): String? = userId

    fun getTrackingId(): String? = userId

    fun accessKey(): String? = accessKey

    fun token(): String? = accessKey

    fun getToken(): String? = accessKey

    fun wechatId(): String? = wxCode

    val nickname: String?
        get() = nickName

    val avatar: String?
        get() = photoUrl

    fun update(accessKey: String, mobile: String?, photoUrl: String?, nickName: String?, createTime: Long, isRestricted: Boolean) =
        setUserInfo(accessKey, mobile, photoUrl, nickName, createTime, isRestricted)

    /**
     * These set* aliases change only the in-memory object and return it for chaining; save must be
     * called to persist.
     */
    fun setAccessKey(accessKey: String): User = withAccessKey(accessKey)

    fun setRegistered(isNewUser: Boolean): User = withNewUser(isNewUser)

    fun setAccount(wxCode: String?): User = withWxCode(wxCode)

    /**
     * One fixed key per class, so only a single User is stored at a time.
     */
    override fun key(): String {
        return User::class.java.name
    }

    /**
     * mobile, createTime, isRestricted and isNewUser keep their values.
     */
    fun clearSession() {
        userId = null
        accessKey = null
        photoUrl = null
        nickName = null
        wxCode = null
    }

    fun save(): Pref.Rememberable {
        // toString masks the access key as *** before logging.
        Logger.log(toString())
        return Pref.remember(this)
    }

    fun withAccessKey(accessKey: String): User {
        this.accessKey = accessKey
        // An empty key is stored, but userId keeps its previous value.
        if (StringUtil.isNotEmpty(accessKey)) {
            val split = Regex("-").split(accessKey).toTypedArray()
            userId = split[1]
        }
        return this
    }

    fun withNewUser(isNewUser: Boolean): User {
        this.isNewUser = isNewUser
        return this
    }

    fun withWxCode(wxCode: String?): User {
        this.wxCode = wxCode
        return this
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + nickName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mobile +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + photoUrl +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (if (accessKey == null) null else "***") +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + wxCode +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + createTime +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isRestricted +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isNewUser +
                ")"
    }

    companion object {

        @JvmStatic
        fun getInstance(): User {
            return load()
        }

        /**
         * No caching here: each call goes through Pref.restore, or returns a new default User when
         * nothing is stored.
         */
        fun load(): User {
            val oldApp: User? = Pref.restore(User::class.java)
            return oldApp ?: User()
        }
    }
}
