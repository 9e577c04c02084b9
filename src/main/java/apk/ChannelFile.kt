package apk

import java.io.File
import java.util.zip.ZipFile

/** The channel a packer wrote into the APK file: in the ZIP comment, or as an empty META-INF/channel_<name> entry. */
object ChannelFile {
    private const val ENTRY_PREFIX = "META-INF/channel_"

    @JvmStatic
    fun readMarker(file: File): String? = open(file) { zip -> zip.comment?.trim()?.takeIf { it.isNotEmpty() } }

    @JvmStatic
    fun readFallback(file: File): String? = open(file) { zip ->
        zip.entries().asSequence().map { it.name }.firstOrNull { it.startsWith(ENTRY_PREFIX) }
            ?.removePrefix(ENTRY_PREFIX)?.takeIf { it.isNotEmpty() }
    }

    private fun open(file: File, read: (ZipFile) -> String?): String? = try {
        ZipFile(file).use(read)
    } catch (e: Exception) {
        null
    }
}
