package common

import config.LinkConfig

/** The splash screen's names for the agreement links ([LinkConfig]). */
object AgreementUrls {
    @JvmStatic
    fun userAgreementUrl(): String = LinkConfig.agreementUrl()

    @JvmStatic
    fun privacyUrl(): String = LinkConfig.privacyUrl()
}
