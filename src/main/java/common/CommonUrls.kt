package common

import config.LinkConfig

/** The popup test screen's names for the agreement links ([LinkConfig]). */
object CommonUrls {
    @JvmStatic
    fun getUserAgreementUrl(): String = LinkConfig.agreementUrl()

    @JvmStatic
    fun getPrivacyUrl(): String = LinkConfig.privacyUrl()
}
