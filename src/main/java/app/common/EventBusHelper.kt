/*
 * Wraps the default EventBus: subscribers are registered or unregistered only when their current
 * state calls for it, and the three senders each post a decoded string as the event object.
 * Because EventBus dispatches by event type, every String subscriber receives all three events and
 * must compare the value to tell them apart.
 */
package app.common

import codec.StringDecoder
import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    @JvmStatic
    fun postMessage(feature: String) {
        EventBus.getDefault().post(feature)
    }

    @JvmStatic
    fun registerIfAbsent(subscriber: Any) {
        val chain = EventBus.getDefault()
        // Checking first avoids the exception EventBus throws when register is called for an
        // already registered subscriber.
        if (!chain.isRegistered(subscriber)) {
            chain.register(subscriber)
        }
    }

    @JvmStatic
    fun unregisterIfRegistered(subscriber: Any) {
        val chain = EventBus.getDefault()
        if (chain.isRegistered(subscriber)) {
            chain.unregister(subscriber)
        }
    }

    fun sendStartEvent() {
        val feature = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        postMessage(feature)
    }

    @JvmStatic
    fun sendStopEvent() {
        val feature = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        postMessage(feature)
    }

    fun postDefaultMessage() {
        val defaultMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        postMessage(defaultMessage)
    }
}
