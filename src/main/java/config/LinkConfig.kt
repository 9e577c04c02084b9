package config

import com.android.base.application.BaseApp
import com.android.base.net.HostConfig
import com.torlania.cloud.R

/** The user agreement and privacy policy pages (on the static host) and their titles. */
object LinkConfig {
    private const val AGREEMENT_PAGE = "agreement.html"
    private const val PRIVACY_PAGE = "privacy.html"

    @JvmStatic
    fun agreementUrl(): String = HostConfig.getStaticHost() + AGREEMENT_PAGE

    @JvmStatic
    fun privacyUrl(): String = HostConfig.getStaticHost() + PRIVACY_PAGE

    @JvmStatic
    fun agreementTitle(): String = BaseApp.instance().getString(R.string.app_agreement_title)

    @JvmStatic
    fun privacyTitle(): String = BaseApp.instance().getString(R.string.app_privacy_title)
}
