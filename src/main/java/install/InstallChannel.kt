package install

import android.content.Context

/** The channel the app was installed through: the installing store's package name. */
object InstallChannel {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getChannel(context: Context): String? = try {
        context.packageManager.getInstallerPackageName(context.packageName)
    } catch (e: Exception) {
        null
    }
}
