package adsdk.service

import com.android.base.helper.Logger
import com.meltezo.adsdkgroup.mid.req.QuanxianTypeEnums

/**
 * The ad SDK's event reporter: remembers the product and user the events belong to and keeps
 * the last reported state of each permission kind, with the device it was reported for.
 */
object AdEventTracker {
    class Report(val type: QuanxianTypeEnums, val granted: Boolean, val deviceId: String?, val product: String?, val userId: String?)

    @JvmStatic
    var product: String? = null
        private set
    @JvmStatic
    var userId: String? = null
        private set

    private val reports = LinkedHashMap<QuanxianTypeEnums, Report>()

    @JvmStatic
    fun setProduct(product: String?) {
        this.product = product
    }

    @JvmStatic
    fun bindUser(userId: String?) {
        this.userId = userId
    }

    @JvmStatic
    fun track() {
        Logger.log("AdEventTracker", "active", product, userId)
    }

    @JvmStatic
    fun track(type: QuanxianTypeEnums, granted: Boolean, deviceId: String?) {
        val report = Report(type, granted, deviceId, product, userId)
        synchronized(reports) { reports[type] = report }
        Logger.log("AdEventTracker", type.name, granted, deviceId)
    }

    /** The last report of [type], or null if none was made. */
    @JvmStatic
    fun lastReport(type: QuanxianTypeEnums): Report? = synchronized(reports) { reports[type] }
}
