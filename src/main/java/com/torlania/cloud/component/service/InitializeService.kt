package com.torlania.cloud.component.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import client.ClientInfo
import com.android.base.helper.Logger
import kotlin.concurrent.thread

/** The start's deferred work, off the main thread a few seconds after the splash: makes and keeps the device id. */
class InitializeService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        thread {
            Logger.log(TAG, ClientInfo.getInstance().reportDeviceId())
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    companion object {
        private const val TAG = "InitializeService"

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, InitializeService::class.java))
        }
    }
}
