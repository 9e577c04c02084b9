package common

import config.LinkConfig

/** The about screen's names for the agreement links ([LinkConfig]): the user agreement, then the privacy policy. */
object AppUrls {
    @JvmStatic
    fun primaryUrl(): String = LinkConfig.agreementUrl()

    @JvmStatic
    fun secondaryUrl(): String = LinkConfig.privacyUrl()
}
