package app.common

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torlania.cloud.application.App
import com.torlania.cloud.databinding.LayoutShareBinding
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** The share card: the QR code of the share URL the server answers. */
@RunWith(RobolectricTestRunner::class)
class QrShareDialogTest {

    @Test
    fun showsTheQrOfTheServersShareUrl() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok","data":{"shareUrl":"https://share.example/i"}}"""))
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.url("/api/").toString()).commit()
        App.user().update("key-7-s", "13800138000", "", "Tom", 1, false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val dialog = QrShareDialog.create().start(activity, null)
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        server.shutdown()

        assertTrue(server.takeRequest().path!!.startsWith("/api/invite/shareUrl"))
        val field = QrShareDialog::class.java.getDeclaredField("binding").apply { isAccessible = true }
        val bitmap = ((field.get(dialog) as LayoutShareBinding).qrcodeImage.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true)).text
        assertTrue(text, text.startsWith("https://share.example/i?"))
    }
}
