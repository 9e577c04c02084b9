package params

import com.android.base.application.BaseApp

/** The app's name, version name and package, read from the system. */
object AppParams {

    val packageName: String
        get() = BaseApp.instance().packageName

    val appName: String
        get() = BaseApp.instance().applicationInfo.loadLabel(BaseApp.instance().packageManager).toString()

    val versionName: String
        get() = BaseApp.instance().packageManager.getPackageInfo(packageName, 0).versionName ?: ""
}
