package com.torlania.cloud.controller.ad

import ad.AdRequest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import callback.AdCallback
import com.torlania.cloud.R
import com.torlania.cloud.remote.model.VmAdInfo
import style.AdStyle

/** The hot-start splash: back from the background, a splash ad shows over the app, then the app is back where it was. */
class SplashHotActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        AdRequest.create(this, HOT_SPLASH_POS, 0, findViewById<FrameLayout>(R.id.ad_container), AdStyle.DEFAULT,
            object : AdCallback {
                override fun onShow() {}

                override fun onFinish() = finish()
            })
            .onError { finish() }
            .load()
    }

    override fun onBackPressed() {
        // The ad decides when the splash is over
    }

    companion object {
        /** The hot splash's ad position (a lost literal). */
        private val HOT_SPLASH_POS = VmAdInfo.PN_DEFAULT_SPLASH

        @JvmStatic
        fun start(activity: Activity?) {
            activity ?: return
            activity.startActivity(Intent(activity, SplashHotActivity::class.java))
            activity.overridePendingTransition(0, 0)
        }
    }
}
