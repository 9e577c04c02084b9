package com.torlania.cloud.notification

import java.io.Serializable

/** What an intent from outside the app (the persistent notification) asks the dispatcher to do. */
enum class OutsideEvent : Serializable {
    /** A tap on the persistent notification's body: bring the app to the front. */
    PermanentNotificationDefault
}
