package ads

import adconfig.AdConfig
import android.app.Activity
import ads.util.AdSdkManager
import android.os.Handler
import android.os.Looper
import android.view.View
import app.request.AdLoadCallback
import app.request.RewardAdListener
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.torlania.cloud.remote.model.VmAdConfig
import util.ResultCallback
import video.VideoCallback

/**
 * Reward videos: loads the video of a position (its id and, for a type of 0, its type from the stored ad-position
 * config) through the ad SDK manager and plays it, telling the request's listeners how it went. The load starts on
 * the main thread once the caller has set the request's listeners.
 */
class AdLoader private constructor() {

    fun loadVideo(activity: Activity, pos: String, type: Int, callback: VideoCallback, config: AdConfig): VideoRequest =
        VideoRequest(activity, pos, type, callback, config).also { Handler(Looper.getMainLooper()).post(it::load) }

    class VideoRequest internal constructor(
        private val activity: Activity,
        private val pos: String,
        private val type: Int,
        private val callback: VideoCallback,
        private val config: AdConfig
    ) {
        private var result: ResultCallback<Int>? = null
        private var onCancel: (() -> Unit)? = null
        private var onMessage: ((String) -> Unit)? = null
        private var onShow: (() -> Unit)? = null
        private var onDismiss: (() -> Unit)? = null
        private var dismissMessage: String = ""
        private var rewarded = false

        fun setResultCallback(callback: ResultCallback<Int>): VideoRequest = apply { result = callback }

        fun setOnCancel(block: () -> Unit): VideoRequest = apply { onCancel = block }

        fun setOnMessage(block: (String) -> Unit): VideoRequest = apply { onMessage = block }

        fun setOnShow(block: () -> Unit): VideoRequest = apply { onShow = block }

        fun setOnDismiss(message: String, block: () -> Unit): VideoRequest = apply {
            dismissMessage = message
            onDismiss = block
        }

        internal fun load() {
            val position = VmAdConfig.load().position(pos) ?: return failed("no ad position $pos")
            val request = BaseAdRequestConfig.Builder().setPosId(position.posId).setAdType(if (type == 0) position.type else type).build()
            AdSdkManager.getInstance().loadRewardVideo(activity, request, object : AdLoadCallback<CAdVideoData> {
                override fun onAdLoad(ad: CAdVideoData) {
                    ad.setRewardAdListener(object : RewardAdListener {
                        override fun onAdStart() {}
                        override fun onAdEnd() {}
                        override fun onAdClick(view: View?) {}
                        override fun onVideoComplete() {}
                        override fun onProgress(position: Long, duration: Long) {}
                        override fun onDownloadFinished() {}
                        override fun onInstalled() {}

                        override fun onAdShow() {
                            onShow?.invoke()
                        }

                        override fun onReward() {
                            rewarded = true
                        }

                        override fun onAdClose() {
                            val done = rewarded || !config.needComplete
                            callback.videoComplete(if (done) 1 else 0, 0, "", "")
                            result?.back(if (done) 1 else 0)
                            if (!done) onCancel?.invoke()
                            onMessage?.invoke(dismissMessage)
                            onDismiss?.invoke()
                        }
                    })
                    ad.showAd(activity)
                }

                override fun onAdFail(errMsg: String) = failed(errMsg)
            })
        }

        private fun failed(errMsg: String) {
            callback.videoComplete(0, -1, errMsg, "")
            result?.back(0)
            onMessage?.invoke(errMsg)
        }
    }

    companion object {
        @JvmField
        val instance = AdLoader()
    }
}
