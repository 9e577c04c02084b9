// Stand-in for the Cocos Creator game host activity (org.cocos2dx.javascript.AppActivity over the engine's
// Cocos2dxActivity), not served by any registry. The game engine is not part of this build: the host shows nothing.
package org.cocos2dx.javascript

import android.app.Activity
import android.content.Context
import android.content.Intent

class AppActivity : Activity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AppActivity::class.java))
        }
    }
}
