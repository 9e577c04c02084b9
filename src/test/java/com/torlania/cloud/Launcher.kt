package com.torlania.cloud

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.LocalApiServer
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Starts the program as a device's launcher would: the manifest's Application (Robolectric builds it), then the
 * MAIN/LAUNCHER activity, then every activity the program starts after it. Each screen's texts are printed and a
 * picture is saved in target/screens. The app's servers are [LocalApiServer] on 127.0.0.1, set through HostConfig.
 * Program arguments (system property `launcher.click`, comma-separated) name views to tap, in order, each once it shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    private val out = File("target/screens").apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        val server = LocalApiServer.start()
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.apiBase).putString(HostConfig.KEY_SAPI_HOST, server.sapiBase).commit()
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.torlania.cloud.lifecycle-process")
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()
            ?: error("the manifest names no MAIN/LAUNCHER activity")
        launch.setClassName(app, info.activityInfo.name)
        val clicks = System.getProperty("launcher.click").orEmpty().split(',').filter { it.isNotBlank() }.toMutableList()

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
            } else if (intent.component == null) {
                println("Outside the app: $intent")
            } else {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                activity = Robolectric.buildActivity(cls, intent).setup().get()
                settle()
                show(activity)
                while (clicks.isNotEmpty()) {
                    val target = find(activity, clicks.first()) ?: break
                    println("  tap ${clicks.removeAt(0)}")
                    target.performClick()
                    settle()
                    show(activity)
                }
            }
            intent = shadowOf(app).nextStartedActivity
        }
        println("Server paths asked: ${server.requests}")
        server.stop()
    }

    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun find(activity: Activity, idName: String): View? {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return dialog()?.window?.decorView?.findViewById(id) ?: activity.window.decorView.findViewById(id)
    }

    private fun show(activity: Activity) {
        println("Screen: ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(activity.window.decorView).forEach { println("  | $it") }
        save(activity.window.decorView, activity.javaClass.simpleName)
        dialog()?.window?.decorView?.let { d ->
            println("  Dialog:")
            texts(d).forEach { println("  | | $it") }
            save(d, activity.javaClass.simpleName + "-dialog")
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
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

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
