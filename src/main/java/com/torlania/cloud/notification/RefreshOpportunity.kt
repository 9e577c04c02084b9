package com.torlania.cloud.notification

/** Why the persistent notification is (re)built; the service is started with one. */
enum class RefreshOpportunity {
    Init
}
