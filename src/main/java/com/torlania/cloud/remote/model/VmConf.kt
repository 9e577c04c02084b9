/*
 * Holds the app's remote configuration, with a default for every field, and is persisted through
 * BaseVmAndRemember. Reads go through the companion's load, which takes the stored copy from Pref,
 * or a default object when nothing is stored, and repairs the ad ids and timeouts before returning
 * it. getInstance, instance and current each just call load, so every call repeats the read and
 * the repairs; this class keeps no cached instance. Fields that Java code reads directly are
 * @JvmField, while several others have private setters.
 */
package com.torlania.cloud.remote.model

import com.alibaba.fastjson.JSONObject
import com.android.base.helper.Pref
import com.torlania.cloud.model.BaseVmAndRemember
import codec.StringDecoder

class VmConf : BaseVmAndRemember() {
    @JvmField
    var hotTime: Int = 150
    /**
     * Defaults to 10. load also restores 10 whenever a stored value is negative, but it keeps a
     * stored zero.
     */
    @JvmField
    var adTimeout: Int = 10
    /**
     * Follows the same rule as adTimeout, with 3 as the default.
     */
    @JvmField
    var adV6Timeout: Int = 3
    var isShowAd = 1
        private set
    private var isShow: Boolean = false
    private var remote: Boolean = false
    var splashHotAddCount: Boolean = false
        private set
    private var multiAdDistance: Int = 0
    var splashAdTimeOut: Long = 2200
        private set
    @JvmField
    var realNameHint: Boolean = false
    @JvmField
    var scanVideoLimit: Int = 2
    var kfUrl: String? = ""
        private set
    @JvmField
    var kefuGroupId: String? = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var kefuMainId: String? = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var earnPageRule: String = ""
    private var invitePageDescription: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var realNameAuthentication: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var newUser: Boolean = true
    private var friendDescription: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var company: String? = null
        private set
    @JvmField
    var qq: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var qqAndroidKey: String? = null
        private set
    private var isTick = true
    @JvmField
    var limitAdExposureMsg: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var shenHe: JSONObject? = null
        private set
    private var ttDrawAdClickChance: Boolean = false
    /**
     * Starts with the same decoded ids that load writes back whenever any one of them is empty.
     */
    @JvmField
    var androidAdIds: VmAdId = VmAdId().apply {
        ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
    @JvmField
    var lockCity: List<String> = ArrayList()

    /** Keeps this config in the preferences (the other callers' name for [toRememberable]). */
    fun cache() = toRememberable()

    companion object {
        @JvmStatic
        fun getInstance(): VmConf = load()

        @JvmStatic
        fun instance(): VmConf = load()

        @JvmStatic
        fun current(): VmConf = load()

        // Reads the stored config, restoring default ad ids and timeouts where they are missing or invalid
        fun load(): VmConf {
            // When Pref.read returns null, a default-constructed VmConf is used instead, so the
            // steps below never see null.
            var data = Pref.read(VmConf::class.java)
            if (data == null) data = VmConf()
            // All three ids are rewritten together, even those that were set. For example, a
            // stored ttAppId with an empty ksAppId still has its ttAppId reset, so a mix of stored
            // and default ids is never returned.
            if (data.androidAdIds.isAnyAppIdEmpty) {
                data.androidAdIds.ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                data.androidAdIds.gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                data.androidAdIds.ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            // Only negative values are reset: an adTimeout of -5 becomes 10, while 0 passes
            // through unchanged.
            if (data.adTimeout < 0) data.adTimeout = 10
            if (data.adV6Timeout < 0) data.adV6Timeout = 3
            // The repairs apply only to the returned object; load writes nothing back to Pref.
            return data
        }
    }
}
