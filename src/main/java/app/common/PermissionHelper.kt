/*
 * Checks Android runtime permissions and runs a request flow for the splash activity.
 * requestPermissions collects the decoded permission names that are not yet granted and asks the
 * system for them under code 3000, or calls afterPermissionGranted when none are missing.
 * onRequestPermissionsResult and handleActivityResult send the system's answers here by request
 * code: 3000 goes back into the main flow, while 3001 to 3004 pass one permission's outcome to a
 * PermissionCallback stored by openAppSettings. All state lives in this singleton and is shared
 * across calls: the callback map, a pending string callback and a retry counter. For this reason
 * the activity must forward both of its result hooks here.
 */
package app.common

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import codec.StringDecoder
import com.android.base.helper.ToastHelper
import com.torlania.cloud.about_cocos.base.BaseAdaptActivity
import com.torlania.cloud.about_cocos.pager.SplashActivity
import app.helpers.CrashReporter
import permission.PermissionCallback
import util.ResultCallback
import util.StringUtil

object PermissionHelper {
    
    /**
     * Request code for the combined request and for its round trip to settings; codes 3001 to 3004
     * are matched as literals below.
     */
    private const val REQUEST_PERMISSION = 3000

    // callbacks waiting for a settings result, keyed by request code
    private val callbacks = SparseArray<PermissionCallback>()
    /**
     * Receives a decoded status string at each outcome of the main flow, and is set to null once
     * the flow finishes or the API level is below 23.
     */
    private var pendingCallback: ResultCallback<String>? = null
    /**
     * Counts interrupted requests across calls; the fourth one sends the user to settings instead
     * of asking again.
     */
    private var retryCount = 0

    /**
     * Returns false for a null activity and true when no permissions are passed; entries rejected
     * by StringUtil.isNotEmpty are skipped rather than failing the check.
     */
    fun hasPermissions(activity: BaseAdaptActivity?, vararg permissions: String): Boolean {
        if (activity == null) {
            return false
        }

        for (permission in permissions) {
            if (StringUtil.isNotEmpty(permission)) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * checkout is true only when returning from settings, and only then is pendingCallback
     * notified before being cleared once everything is granted.
     */
    fun requestPermissions(activity: SplashActivity, checkout: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            // Only missing permissions are requested, so a partly granted set asks just for the
            // rest; for example, if one of three is already granted, the array passed on holds
            // two.
            val needs = ArrayList<String>()
            for (perm in permissions) {
                if (!hasPermissions(activity, perm)) {
                    needs.add(perm)
                }
            }

            if (needs.isEmpty()) {
                if (checkout){
                    pendingCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                pendingCallback = null
                activity.afterPermissionGranted()
            } else {
                val list = needs.toTypedArray()
                // The answer arrives later in onRequestPermissionsResult with requestCode 3000.
                ActivityCompat.requestPermissions(activity, list, REQUEST_PERMISSION)
            }
        } else {
            // below api 23, permission is not needed.
            activity.afterPermissionGranted()
            pendingCallback = null
        }
    }

    /**
     * Returning from settings re-checks the live grant state; resultCode and data are never read.
     */
    fun handleActivityResult(activity: SplashActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Reruns the full check with checkout set, which either finishes the flow or requests
            // the still-missing permissions again.
            REQUEST_PERMISSION -> requestPermissions(activity, true)
            3001 -> handleSingleDenied(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            3002 -> handleSingleDenied(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            3003 -> handleSingleDenied(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            3004 -> handleSingleDenied(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            else -> return
        }
    }

    /**
     * Takes and removes the stored callback, then re-reads the current grant state; onDenied gets
     * true as its second argument here, while handleResults passes false, so the callback can tell
     * the settings path from the dialog path.
     */
    private fun handleSingleDenied(activity: BaseAdaptActivity, requestCode: Int, permission: String) {
        val callback = takeCallback(requestCode)
        if (callback != null) {
            if (hasPermissions(activity, permission)) {
                callback.onGranted()
            } else {
                callback.onDenied(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission), true)
            }
        }
    }

    fun onRequestPermissionsResult(activity: SplashActivity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_PERMISSION -> {
                // if request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()) {
                    // Stops at the first denied permission: if the system would show a rationale
                    // it asks again; otherwise it opens settings with code 3000 so that
                    // handleActivityResult re-checks on return.
                    var gotAll = true
                    for (i in grantResults.indices) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            gotAll = false
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                                // to re-request.
                                requestPermissions(activity)
                            } else {
                                openAppSettings(activity, requestCode)
                                ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                pendingCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            }
                            break
                        }
                    }
                    if (gotAll) {
                        pendingCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        pendingCallback = null
                        activity.afterPermissionGranted()
                    } else {
                        pendingCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                } else {
                    // Empty result arrays mean the dialog was interrupted; the first three such
                    // results re-request at once, and the fourth and later ones open settings,
                    // show a toast and report an exception.
                    retryCount++
                    if (retryCount > 3) {
                        // retry exhausted, guide user to setting to retry.
                        openAppSettings(activity, REQUEST_PERMISSION)
                        ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        CrashReporter.report(Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                    } else {
                        // redo request
                        requestPermissions(activity)
                    }
                }
            }
            3001 -> handleResults(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            3002 -> handleResults(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            3003 -> handleResults(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            3004 -> handleResults(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            else -> return
        }
    }

    /**
     * Reads and deletes in one step so a callback is used at most once; returns null when none was
     * stored for the code.
     */
    private fun takeCallback(requestCode: Int): PermissionCallback? {
        val callback = callbacks.get(requestCode)
        callbacks.delete(requestCode)
        return callback
    }

    /**
     * Only the first grant result is read, so these codes expect a single permission; an empty
     * array counts as denied.
     */
    private fun handleResults(requestCode: Int, grantResults: IntArray, shouldShowRationale: Boolean) {
        val callback = takeCallback(requestCode)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback?.onGranted()
        } else {
            callback?.onDenied(shouldShowRationale, false)
        }
    }

    /**
     * Opens this app's system settings page; the callback, if any, is kept
     * until the result for requestCode comes back.
     */
    fun openAppSettings(activity: BaseAdaptActivity?, requestCode: Int, callback: PermissionCallback? = null) {
        if (activity == null) return
        if (callback != null) {
            callbacks.put(requestCode, callback)
        }

        // The intent action and the URI scheme are decoded strings; the URI points at this app's
        // own package name.
        val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val uri = Uri.fromParts(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.packageName, null)
        intent.data = uri
        // The result is delivered to the activity's result hook, which should pass it to
        // handleActivityResult with the same code.
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun clearCallbacks() {
        callbacks.clear()
    }
}
