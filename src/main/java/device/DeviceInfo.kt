package device

import client.ClientInfo

/** The start's name for this device's id ([ClientInfo.deviceId]). */
object DeviceInfo {
    @JvmStatic
    fun deviceId(): String = ClientInfo.getInstance().deviceId()

    @JvmStatic
    fun id(): String = deviceId()
}
