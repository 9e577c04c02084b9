package wechat

import com.android.base.application.BaseApp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat sign-in through the OpenSDK: sends the auth request; WeChat answers the entry activity. */
class WxAuthManager private constructor() {

    val api: IWXAPI = WXAPIFactory.createWXAPI(BaseApp.instance(), APP_ID, false).also { it.registerApp(APP_ID) }

    fun sendAuthRequest(): Boolean {
        val req = SendAuth.Req()
        req.scope = SCOPE
        req.state = STATE
        return api.sendReq(req)
    }

    companion object {
        /** The app's id with the WeChat open platform (a lost literal). */
        const val APP_ID = "wx0000000000000000"
        private const val SCOPE = "snsapi_userinfo"
        /** Sent with the auth request; an answer carrying another state is not ours. */
        const val STATE = "torlania_cloud_login"

        @Volatile
        private var instance: WxAuthManager? = null

        @JvmStatic
        fun getInstance(): WxAuthManager =
            instance ?: synchronized(this) { instance ?: WxAuthManager().also { instance = it } }
    }
}
