/*
 * Works out the install channel by trying several sources in turn, then records it together with
 * the channel seen on the first run. resolveChannel drives this, and the private helpers only read
 * a channel embedded in the installed APK file.
 */
package app.helpers

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import apk.ChannelFile
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.torlania.cloud.application.App
import com.kwai.monitor.payload.TurboHelper
import install.InstallChannel
import java.io.File
import storage.PrefChannel
import util.StringUtil

@StabilityInferred(parameters = 0)
object ChannelResolver {
    private fun getApkSourceDir(context: Context): String? {
        return try {
            context.applicationInfo?.sourceDir
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun resolveChannel(context: Context?): String? {
        // Sources are tried in order until one is non-empty: TurboHelper, the APK file,
        // InstallChannel, then PrefChannel; nulls are turned into "" so that StringUtil.isEmpty
        // can test each step.
        var channel = TurboHelper.getChannel(BaseApp.instance())
        if (channel == null) {
            channel = ""
        }
        if (StringUtil.isEmpty(channel)) {
            channel = readChannelFromApk(BaseApp.instance())
            if (StringUtil.isEmpty(channel)) {
                channel = InstallChannel.getChannel(BaseApp.instance())
                if (channel == null) channel = ""
                if (StringUtil.isEmpty(channel)) {
                    channel = PrefChannel.read(BaseApp.instance(), "")
                    if (channel == null) channel = ""
                }
            }
        }
        // With every source empty, the result is "official".
        if (StringUtil.isEmpty(channel)) channel = "official"
        val prefChannelKey = Pref.getString("first_channel")
        // The first resolved channel is stored under "first_channel" and never overwritten, so a
        // first run with "a" and a later run with "b" save channel "b" with first channel "a".
        if (StringUtil.isEmpty(prefChannelKey)) {
            App.configRemb().setChannel(channel).setFirstChannel(channel).save()
            Pref.edit()
                .putString("first_channel", channel).apply()
        } else {
            App.configRemb().setChannel(channel).setFirstChannel(prefChannelKey).save()
        }
        return channel
    }

    private fun readChannelFromFile(file: File): String {
        var readMarker: String? = ChannelFile.readMarker(file)
        // readFallback is tried only when readMarker returns null; an empty marker is kept as it
        // is.
        if (readMarker == null) readMarker = ChannelFile.readFallback(file)
        return readMarker ?: ""
    }

    private fun readChannelFromPath(path: String?): String {
        return if (StringUtil.isEmpty(path)) "" else readChannelFromFile(File(path!!))
    }

    private fun readChannelFromApk(context: Context): String {
        return readChannelFromPath(getApkSourceDir(context))
    }
}
