package token

import adsdk.service.AdRequestManager
import android.content.Context
import client.ClientInfo
import service.ConfigApi

/** Asks the lock server for this device's token. */
object TokenFetcher {
    fun requestToken(context: Context, listener: TokenListener) {
        ConfigApi.requestToken(context, AdRequestManager.sapiBaseUrl, ClientInfo.getInstance().deviceId(), listener)
    }
}
