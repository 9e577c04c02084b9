package ad

import android.app.Activity
import android.view.ViewGroup
import ads.util.AdSdkManager
import app.request.AdLoadCallback
import app.request.SplashAdListener
import callback.AdCallback
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.model.splash.CAdSplashData
import com.torlania.cloud.remote.model.VmAdConfig
import style.AdStyle

/**
 * A splash ad request: loads the ad of the position named [pos] (its id and, for a [type] of 0, its type from the
 * stored ad-position config) through the ad SDK manager, shows it in [container] and tells
 * [callback] when it shows and when it is over; a failed load goes to [onError]'s handler.
 */
class AdRequest private constructor(
    private val activity: Activity,
    private val pos: String,
    private val type: Int,
    private val container: ViewGroup?,
    private val style: AdStyle,
    private val callback: AdCallback
) {
    private var errorHandler: ((String) -> Unit)? = null

    fun onError(handler: (String) -> Unit): AdRequest {
        errorHandler = handler
        return this
    }

    fun load() {
        val position = VmAdConfig.load().position(pos) ?: return fail("no ad position $pos")
        val config = BaseAdRequestConfig.Builder().setPosId(position.posId).setAdType(if (type == 0) position.type else type)
            .setAdPage(style.name).build()
        AdSdkManager.getInstance().loadSplash(activity, config, object : AdLoadCallback<CAdSplashData> {
            override fun onAdLoad(ad: CAdSplashData) {
                val parent = container
                if (parent == null || activity.isFinishing) {
                    fail("splash container gone")
                    return
                }
                ad.setSplashAdListener(object : SplashAdListener {
                    override fun onAdShow() = callback.onShow()
                    override fun onError(msg: String) = fail(msg)
                    override fun onAdSkip() = callback.onFinish()
                    override fun onAdTimeOver() = callback.onFinish()
                    override fun onAdClicked() {}
                })
                ad.showAd(parent)
            }

            override fun onAdFail(errMsg: String) = fail(errMsg)
        })
    }

    private fun fail(msg: String) {
        errorHandler?.invoke(msg) ?: callback.onFinish()
    }

    companion object {
        @JvmStatic
        fun create(
            activity: Activity, pos: String, type: Int, container: ViewGroup?, style: AdStyle, callback: AdCallback
        ): AdRequest = AdRequest(activity, pos, type, container, style, callback)
    }
}
