package com.torlania.cloud

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.xy.wechat.wxapi.WXEntryActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.LocalApiServer
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Starts the program as a device's launcher would: the manifest's Application (Robolectric builds it), then the
 * MAIN/LAUNCHER activity, then every activity the program starts after it. Each screen's shown views are printed and a
 * picture is saved in target/screens. The app's servers are [LocalApiServer] on 127.0.0.1, set through HostConfig;
 * WeChat, which the device lacks, is played by [wechat]. Program arguments (system properties): `launcher.click`,
 * comma-separated, names views to tap, in order, each once it shows; `launcher.starts` how many times the user opens
 * the app (each time after closing it), 1 by default.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    private val out = File("target/screens").apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        val server = LocalApiServer.start()
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.apiBase).putString(HostConfig.KEY_SAPI_HOST, server.sapiBase)
            .putString(HostConfig.KEY_STATIC_HOST, server.staticBase).commit()
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.torlania.cloud.lifecycle-process")
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = WECHAT })
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()
            ?: error("the manifest names no MAIN/LAUNCHER activity")
        launch.setClassName(app, info.activityInfo.name)
        val clicks = System.getProperty("launcher.click").orEmpty().split(',').filter { it.isNotBlank() }.toMutableList()
        val starts = System.getProperty("launcher.starts")?.toIntOrNull() ?: 1

        for (start in 1..starts) {
            if (start > 1) {
                println("The user closes the app and opens it again")
                open.forEach { it.pause().stop().destroy() }
                open.clear()
                settle()
            }
            run(app, launch, clicks)
        }
        println("Server paths asked: ${server.requests}")
        server.stop()
    }

    /** The activities started and not yet closed. */
    private val open = ArrayList<ActivityController<out Activity>>()

    private fun run(app: Application, launch: Intent, clicks: MutableList<String>) {
        var intent: Intent? = launch
        var activity: Activity? = null
        var screens = 0
        while (intent != null && screens++ < 12) {
            if (intent.action == REQUEST_PERMISSIONS && activity != null) {
                // The system's permission dialog: the user refuses
                val request = shadowOf(activity).lastRequestedPermission
                println("System: permission request ${request.requestedPermissions.toList()} -> refused")
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
                settle()
                show(activity)
            } else if (intent.component?.packageName == WECHAT) {
                wechat(app, intent)
            } else if (intent.component == null) {
                println("Outside the app: $intent")
            } else {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                val controller = Robolectric.buildActivity(cls, intent).setup()
                open.add(controller)
                activity = controller.get()
                settle()
                show(activity)
            }
            while (activity != null && clicks.isNotEmpty()) {
                val target = find(activity, clicks.first()) ?: break
                println("  tap ${clicks.removeAt(0)}")
                target.performClick()
                settle()
                show(activity)
            }
            intent = next(app)
        }
    }

    /** The next activity the program starts, waiting a while (a splash ad shows for some seconds) before it gives up. */
    private fun next(app: Application): Intent? {
        repeat(4) {
            shadowOf(app).nextStartedActivity?.let { return it }
            settle()
        }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * WeChat, which this device doesn't have, played as the user allowing the sign-in: it answers the app's entry
     * activity with a code made from the request it got.
     */
    private fun wechat(app: Application, request: Intent) {
        val req = SendAuth.Req(request.extras ?: Bundle())
        val code = "wx" + Integer.toHexString((req.transaction + req.state).hashCode())
        println("WeChat: sign-in request (scope ${req.scope}) -> allowed, code $code")
        val resp = SendAuth.Resp().apply { errCode = 0; this.code = code; state = req.state; transaction = req.transaction }
        val content = "weixin://sendresp"
        val sdkVersion = 0x28000000
        val answer = Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", WECHAT)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, WECHAT))
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).create()
        settle()
    }

    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The shown view of this id, in the open dialog or the activity. */
    private fun find(activity: Activity, idName: String): View? {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return (dialog()?.window?.decorView?.findViewById(id) ?: activity.window.decorView.findViewById<View>(id))
            ?.takeIf { it.isShown }
    }

    private fun show(activity: Activity) {
        println("Screen: ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""}")
        tree(activity.findViewById(android.R.id.content)).forEach { println("  | $it") }
        save(activity.window.decorView, activity.javaClass.simpleName)
        dialog()?.window?.decorView?.let { d ->
            println("  Dialog:")
            tree(d.findViewById(android.R.id.content)).forEach { println("  | | $it") }
            save(d, activity.javaClass.simpleName + "-dialog")
        }
    }

    /** The shown views under [view], one a line: its class, its id's name and a text view's text. */
    private fun tree(view: View, depth: Int = 0): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val id = if (view.id > 0) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        val line = "  ".repeat(depth) + view.javaClass.simpleName + id + text
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tree(g.getChildAt(it), depth + 1) } }
        return listOf(line) + children.orEmpty()
    }

    private fun save(view: View, name: String) {
        if (view.width <= 0 || view.height <= 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(++shot, name))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  picture: ${file.path}")
    }

    companion object {
        private const val REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
        private const val WECHAT = "com.tencent.mm"

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
