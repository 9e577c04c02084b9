package com.xy.wechat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import wechat.WxAuthManager
import java.util.concurrent.CopyOnWriteArrayList

/** The activity WeChat answers: hands each request and answer to the handlers that wait for them, then closes. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        WxAuthManager.getInstance().api.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
        handlers.forEach { it.onReq(req) }
    }

    override fun onResp(resp: BaseResp) {
        handlers.forEach { it.onResp(resp) }
    }

    companion object {
        private val handlers = CopyOnWriteArrayList<IWXAPIEventHandler>()

        @JvmStatic
        fun add(handler: IWXAPIEventHandler) {
            handlers.addIfAbsent(handler)
        }

        @JvmStatic
        fun remove(handler: IWXAPIEventHandler) {
            handlers.remove(handler)
        }
    }
}
