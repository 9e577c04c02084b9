package com.torlania.cloud.proxy

import app.common.ConfigChecks
import com.yl.lib.sentry.hook.PrivacySentry.Privacy

/**
 * Wraps the hook switches of the [Privacy] SDK.
 */
object PrivacySentryGuard {

    /** Calls `Privacy.h.b()` when [ConfigChecks.isRembEnabled] is false. */
    fun stopHooksIfDenied() {
        if (!ConfigChecks.isRembEnabled()) {
            Privacy.h.b()
        }
    }

    /** Whether the hooks are active; false when `Privacy.h.c()` returns null. */
    fun isHookEnabled(): Boolean = Privacy.h.c()?.g() == true

    /** Calls `Privacy.h.j()` when [ConfigChecks.isRembEnabled] is true. */
    fun startHooksIfAllowed() {
        if (ConfigChecks.isRembEnabled()) Privacy.h.j()
    }

    /** Calls `Privacy.h.k()` unless `Privacy.h.g()` reports the hooks as running. */
    fun startHookIfIdle() {
        if (!Privacy.h.g()) Privacy.h.k()
    }
}
