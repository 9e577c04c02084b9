package app.common

import android.content.pm.PackageManager
import android.os.Build
import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import java.security.MessageDigest

/**
 * The review ("remb") and agreement switches the remote config leaves in the preferences.
 * In review mode the app hides its WeChat-only login and the not-dismissable agreement steps.
 */
object ConfigChecks {
    /** Review mode on: written by the app config when the remote config's review switch is read. */
    const val KEY_REMB = "config_remb_enabled"
    /** The channel the app was installed from. */
    const val KEY_CHANNEL = "config_channel"
    /** SHA-1 (hex) of the signing certificate the app must carry. */
    const val KEY_SIGNATURE = "config_signature_sha1"

    val isRembEnabled: Boolean
        @JvmName("isRembEnabledProp") get() = isRembEnabled()

    @JvmStatic
    fun isRembEnabled(): Boolean = Pref.getBoolean(KEY_REMB, false)

    /** The login screen still waits for the agreement (anonymous entry offered): review mode. */
    @JvmStatic
    fun isAgreementPending(): Boolean = isRembEnabled()

    /** The privacy steps can't be skipped and WeChat login is bypassed: review mode. */
    @JvmStatic
    fun isPrivacyPending(): Boolean = isRembEnabled()

    /** The channel's config prefix is "c" (the channels that are never locked). */
    @JvmStatic
    fun isCfgPrefixC(): Boolean = Pref.getString(KEY_CHANNEL)?.startsWith("c", ignoreCase = true) == true

    /** The installed package is signed with the certificate the config names. */
    @JvmStatic
    fun isSignatureMatched(): Boolean {
        val expected = Pref.getString(KEY_SIGNATURE) ?: return false
        return signatureSha1().any { it.equals(expected, ignoreCase = true) }
    }

    @Suppress("DEPRECATION")
    private fun signatureSha1(): List<String> = try {
        val app = BaseApp.instance()
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        signatures.orEmpty().map { s ->
            MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
        }
    } catch (e: Exception) {
        emptyList()
    }
}
