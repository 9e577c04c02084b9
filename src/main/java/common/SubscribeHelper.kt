package common

import app.common.EventBusHelper

/** SplashActivity's names for [EventBusHelper]'s subscriber registration. */
object SubscribeHelper {
    @JvmStatic
    fun attach(subscriber: Any) = EventBusHelper.registerIfAbsent(subscriber)

    @JvmStatic
    fun detach(subscriber: Any) = EventBusHelper.unregisterIfRegistered(subscriber)
}
