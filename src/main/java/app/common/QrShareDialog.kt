/*
 * Builds a share card image from the current user's nickname, avatar, a hash-derived identifier
 * and a QR code of a server-supplied link, saves it as a JPEG in a cache subdirectory, and sends
 * it to another app with an intent. Control runs from start to populateViews and then
 * loadShareUrl. On a successful response, the QR bitmap goes into the inflated layout, and
 * saveAndShare renders the whole layout, saves it and picks a target by shareType. The instance
 * keeps the activity, share type and binding between these steps, so start must come first; the
 * companion's file and intent helpers can also be called on their own.
 */
package app.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.android.base.helper.ViewUtils
import com.android.base.net.exception.ApiException
import com.torlania.cloud.R
import com.torlania.cloud.application.App
import com.torlania.cloud.databinding.LayoutShareBinding
import com.torlania.cloud.remote.base.ResponseObserver2
import com.torlania.cloud.remote.loader.ShareUrlLoader
import com.torlania.cloud.remote.model.VmShareUrl
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import app.bootstrap.EventReporter
import codec.StringDecoder
import client.ClientInfo
import image.GlideHolder
import app.helpers.HashHelper
import download.DownloadTask as StorageUtils
import com.elravo.adn.base.utils.CommonUtils as CloseUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.ref.WeakReference

/**
 * Created only through create(); one instance serves one start call and holds its activity, share
 * type and layout until the asynchronous URL load finishes.
 */
class QrShareDialog private constructor() {

    /**
     * Compared against the shareTarget constants in shareToTarget; a value equal to none of them
     * means nothing is shared.
     */
    private var shareType: String? = null
    private var activity: Activity? = null
    /**
     * Set by populateViews and read by loadShareUrl and renderToBitmap, so neither may run before
     * populateViews.
     */
    private lateinit var binding: LayoutShareBinding

    /**
     * Inflates with no parent, so the view is sized later by renderToBitmap rather than by a
     * window, and fills it from App.user().
     */
    private fun populateViews() {
        this.binding = LayoutShareBinding.inflate(
            LayoutInflater.from(activity), null, false
        ).apply {
            nickname.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().nickname
            // The avatar loads asynchronously; it appears in the saved image only if it has
            // arrived before renderToBitmap draws after the URL response.
            GlideHolder.with(activity!!).load(App.user().avatar)
                .override(ViewUtils.dp(50), ViewUtils.dp(50)).placeholder(R.drawable.bg_default)
                .into(headImage)
            val device: String = ClientInfo.get().deviceId()
            // A null mobile makes !! throw a NullPointerException here, before any view is filled.
            var phone = App.user().mobile!!
            // Numbers of five or more characters keep only their first five plus a decoded suffix,
            // e.g. an 11-digit number keeps digits 1 to 5; shorter numbers are used whole.
            if (phone.length >= 5) {
                phone = phone.substring(0, 5) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            // The identifier is HashHelper.md5 over decoded separators interleaved with the
            // truncated phone and the device id, so it depends on both.
            val code = HashHelper.md5(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + phone +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + device +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            personalIdentify.text = code
        }
    }

    private fun shareToTarget(file: File) {
        // Reported before the when, so the event is recorded even when shareType matches no branch
        // and nothing is shared.
        EventReporter.report(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), 5
        )
        // shareTargetC and shareTargetD both go to componentOne; shareTargetB goes through
        // shareTextAndFile with an empty message, which targets componentThree. The targets are
        // runtime values, so branches are tried in order with equals.
        when (shareType) {
            shareTargetA -> shareToComponentTwo(
                activity, file
            )

            shareTargetB -> shareTextAndFile(
                activity, "", file
            )

            shareTargetC -> shareToComponentOne(
                activity, file
            )

            shareTargetD -> shareToComponentOne(
                activity, file
            )
        }
    }

    private fun isActivityAlive(): Boolean {
        // A null activity gives null == false, which is false, so the result is true only for a
        // set activity that is not destroyed.
        return activity?.isDestroyed == false
    }

    /**
     * All drawing and sharing happen inside onSuccess, so a failed request or a null QR bitmap
     * ends with a toast and no share.
     */
    private fun loadShareUrl() {
        ShareUrlLoader.instance.loadShareUrl().subscribe(
            object : ResponseObserver2<VmShareUrl>(
                null
            ) {
                override fun onSuccess(url: VmShareUrl) {
                    // UrlBuilder appends device id, default params, app version and user id, so
                    // the QR encodes the server URL plus these values.
                    val shareUrl =
                        UrlBuilder.of(
                            url.shareUrl
                        ).addDeviceId().addDefaultParam().addAppVersion()
                            .addUserId().url
                    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareUrl)
                    val bitmap =
                        createQrBitmap(shareUrl, qrSize, qrSize)
                    if (bitmap != null) {
                        binding.qrcodeImage.setImageBitmap(bitmap)
                        // This callback can arrive after the activity is destroyed; saveAndShare
                        // checks for that itself.
                        saveAndShare()
                    } else {
                        ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }

                override fun onFailure(e: ApiException) {
                    // The base observer's failure handling runs first, then the toast.
                    super.onFailure(e)
                    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            })
    }

    /**
     * Opening a FileOutputStream creates the file, so a null bitmap still gives an existing, empty
     * file here; null comes back only when the file could not be created.
     */
    private fun saveBitmapToFile(bitmap: Bitmap?): File? {
        val file = saveBitmap(
            bitmap
        )
        if (file.exists()) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + file.absolutePath)
            return file
        }
        return null
    }

    private fun saveAndShare() {
        // Needed because this runs after a network response; a destroyed or unset activity skips
        // rendering, saving and sharing.
        if (!isActivityAlive()) {
            return
        }
        val bitmap = renderToBitmap()
        val newFile = saveBitmapToFile(bitmap)
        if (newFile != null) {
            shareToTarget(newFile)
        }
    }

    /**
     * Returns null for null or empty content or when the writer throws WriterException; otherwise
     * returns a widthPix by heightPix ARGB bitmap.
     */
    fun createQrBitmap(content: String?, widthPix: Int, heightPix: Int): Bitmap? {
        try {
            if (content == null || content == "") {
                return null
            }
            val hints =
                HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // H is the highest QR error-correction level, and MARGIN 1 sets a one-module quiet
            // zone instead of the writer's default of four.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hints[EncodeHintType.MARGIN] = 1
            // Given the target size, the writer scales the modules itself, so the matrix already
            // has one cell per output pixel.
            val bitMatrix = QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints
            )
            // 黑色表示二维码的点，白色为背景
            val pixels = IntArray(widthPix * heightPix)
            for (y in 0 until heightPix) {
                for (x in 0 until widthPix) {
                    if (bitMatrix[x, y]) {
                        // -0x1000000 is opaque black (0xFF000000) and 0xffffffff is opaque white.
                        // Pixels are row-major at y*widthPix+x, e.g. cell (3, 2) with width 270
                        // lands at index 543.
                        pixels[y * widthPix + x] = -0x1000000
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff.toInt()
                    }
                }
            }
            val bitmap =
                Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888)
            // A stride of widthPix matches the row-major array filled above.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    // 按屏幕尺寸测量、布局分享视图，再绘制成bitmap
    private fun renderToBitmap(): Bitmap {
        // EXACTLY specs force the parentless root to the full screen size whatever its layout
        // params say.
        val w = View.MeasureSpec.makeMeasureSpec(
            contentWidth, View.MeasureSpec.EXACTLY
        )
        val h = View.MeasureSpec.makeMeasureSpec(
            contentHeight, View.MeasureSpec.EXACTLY
        )
        binding.root.measure(w, h)
        // layout must come after measure and before draw, or the children have no positions and
        // draw at zero size.
        binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)
        val bitmap = Bitmap.createBitmap(
            binding.root.measuredWidth, binding.root.measuredHeight, Bitmap.Config.ARGB_8888
        )
        val c = Canvas(bitmap)
        binding.root.draw(c)
        return bitmap
    }

    /**
     * 启动二维码分享
     *
     * @param activity  依赖的activity
     * @param shareTaget 分享的第三方
     * @return QrShareDialog
     */
    fun start(activity: Activity?, shareTaget: String?): QrShareDialog {
        // A null or destroyed activity leaves the instance unchanged; no views are built and no
        // request starts.
        if (activity != null && !activity.isDestroyed) {
            this.activity = WeakReference(activity).get()
            this.shareType = shareTaget
            populateViews()
            loadShareUrl()
        }
        return this
    }

    companion object {
        @JvmField
        val shareTargetA = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val shareTargetB = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val shareTargetC = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val shareTargetD = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Read once when the companion initializes, so the rendered size follows the screen size
         * at that moment.
         */
        private val contentWidth = ViewUtils.screenWidth()
        private val contentHeight = ViewUtils.screenHeight()
        private val qrSize = ViewUtils.dp(90)

        fun create(): QrShareDialog {
            return QrShareDialog()
        }

        /**
         * 分享文件到component one
         *
         * @param file 需要分享的file
         */
        fun shareToComponentOne(activity: Activity?, file: File?) {
            shareFileTo(
                activity, file, componentOne
            )
        }

        /**
         * 分享文件到component two
         *
         * @param file 需要分享的file
         */
        fun shareToComponentTwo(activity: Activity?, file: File?) {
            shareFileTo(
                activity, file, componentTwo
            )
        }

        /**
         * Each read builds a new ComponentName from a decoded package name and class name.
         */
        private val componentOne: ComponentName
            get() = ComponentName(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

        private val componentTwo: ComponentName
            get() = ComponentName(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

        private val componentThree: ComponentName
            get() = ComponentName(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

        /**
         * Deletes depth-first, then the path itself. An existing plain file gives null from
         * listFiles and returns early, so it is left in place.
         */
        private fun deleteRecursively(file: File) {
            if (file.exists()) {
                val files = file.listFiles() ?: return
                for (subFile in files) {
                    if (subFile.isDirectory) {
                        deleteRecursively(subFile)
                    } else {
                        subFile.delete()
                    }
                }
            }
            file.delete()
        }

        /**
         * 写bitmap到文件
         *
         * @param bitmap 要保存的bitmap
         */
        private fun saveBitmap(bitmap: Bitmap?): File {
            val dirPath = StringBuilder()
                .append(StorageUtils.getCacheDir2().toString())
                .append(File.separator)
                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .toString()
            val dir =
                File(dirPath)
            // Emptying the directory on every save keeps only the newest image; a file shared
            // earlier is removed by the next save.
            deleteRecursively(dir)
            if (!dir.exists()) {
                dir.mkdir()
            }
            // The name is the current time in milliseconds plus a decoded suffix, inside the
            // freshly emptied directory.
            val fileName =
                dirPath + File.separator + System.currentTimeMillis() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val file = File(fileName)
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // JPEG quality 30 of 100 gives a small file; a null bitmap skips compress and
                // leaves the file empty.
                bitmap?.compress(
                    Bitmap.CompressFormat.JPEG, 30, fos
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                // Runs in finally, so the stream is closed whether or not opening or compressing
                // threw.
                CloseUtils.closeQuietly(fos)
            }
            return file
        }

        /**
         * 分享文件到指定的page
         */
        fun shareFileTo(activity: Activity?, file: File?, componentName: ComponentName?) {
            // A null file is not checked here; on API 24 and above it reaches file!! and throws a
            // NullPointerException, which the catch does not handle.
            if (activity == null) {
                return
            }
            val intent: Intent
            try {
                intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val shareFileUri: Uri
                //7.0以上要通过FileProvider将File转化为Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Assigning flags replaces any existing flags with only the read grant.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val context = BaseApp.instance().applicationContext
                    val authority = context.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    shareFileUri = FileProvider.getUriForFile(
                        context, authority, file!!
                    )
                } else {
                    //7.0以下直接将File转化为Uri
                    shareFileUri = Uri.fromFile(file)
                }
                intent.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), shareFileUri)
                // The component pins the intent to one app's activity inside the chooser; an
                // ActivityNotFoundException from startActivity becomes a toast.
                intent.component = componentName
                activity.startActivity(
                    Intent.createChooser(
                        intent, StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        /**
         * 分享文本和文件
         */
        fun shareTextAndFile(activity: Activity?, msg: String?, file: File?) {
            // Unlike shareFileTo, this also returns on a null file; it always targets
            // componentThree and adds msg as an extra.
            if (activity == null || file == null) {
                return
            }
            val intent: Intent
            try {
                intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), msg)
                val shareFileUri: Uri
                //7.0以上要通过FileProvider将File转化为Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val context = BaseApp.instance().applicationContext
                    val authority = context.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    shareFileUri = FileProvider.getUriForFile(
                        context, authority, file
                    )
                } else {
                    //7.0以下直接将File转化为Uri
                    shareFileUri = Uri.fromFile(file)
                }
                intent.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), shareFileUri)
                intent.component = componentThree
                activity.startActivity(
                    Intent.createChooser(
                        intent, StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }
}
