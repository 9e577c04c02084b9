// Stand-in for PrivacySentry (com.yl.lib.sentry.hook.PrivacySentry), the privacy-API hook SDK, not served by any
// registry. The app calls its hook switches under the SDK's obfuscated names; here they only keep the on/off state.
package com.yl.lib.sentry.hook

class PrivacySentry {
    object Privacy {
        @JvmField
        val h = Hooks()
    }

    class Hooks {
        private var config: Config? = null

        /** Stops the hooks. */
        fun b() {
            config = null
        }

        /** The running hooks' config, null when they are stopped. */
        fun c(): Config? = config

        /** Whether the hooks run. */
        fun g(): Boolean = config != null

        /** Starts the hooks. */
        fun j() {
            config = Config()
        }

        /** Starts the hooks (the idle path). */
        fun k() = j()
    }

    class Config {
        /** Whether hooking is on. */
        fun g(): Boolean = true
    }
}
