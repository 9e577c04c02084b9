package service

import adsdk.service.AdRequestManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import callback.ResultCallback
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import request.LockRequest
import result.ConfigResult
import result.LockResult
import token.TokenListener
import java.io.IOException

/**
 * The lock/config server: the config answer (mode, extras), the lock answer, the device token.
 * Each request posts JSON; the answers come back on the main thread.
 */
object ConfigApi {
    private val JSON = MediaType.parse("application/json; charset=utf-8")
    private val client = OkHttpClient()
    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())

    fun requestConfig(
        context: Context, baseUrl: String, clientToken: String?, channel: String?, platform: String,
        callback: ResultCallback<ConfigResult>
    ) {
        val body = JsonObject().apply {
            addProperty("clientToken", clientToken)
            addProperty("channel", channel)
            addProperty("platform", platform)
        }
        post(baseUrl + "config", body.toString(), ConfigResult::class.java, callback)
    }

    fun requestLock(
        context: Context, request: LockRequest, extras: String?, sign: String, callback: ResultCallback<LockResult>
    ) {
        val body = gson.toJsonTree(request).asJsonObject.apply {
            addProperty("extras", extras)
            addProperty("sign", sign)
        }
        post(AdRequestManager.sapiBaseUrl + "lock", body.toString(), LockResult::class.java, callback)
    }

    fun requestToken(context: Context, baseUrl: String, deviceId: String, listener: TokenListener) {
        val body = JsonObject().apply { addProperty("deviceId", deviceId) }
        post(baseUrl + "token", body.toString(), JsonObject::class.java, object : ResultCallback<JsonObject> {
            override fun onSuccess(t: JsonObject?) {
                val token = t?.get("token")?.takeIf { !it.isJsonNull }?.asString
                if (token.isNullOrEmpty()) listener.onError(IOException("no token")) else listener.onToken(token)
            }

            override fun onFailed(msg: String?) {
                listener.onError(IOException(msg))
            }
        })
    }

    private fun <T> post(url: String, json: String, type: Class<T>, callback: ResultCallback<T>) {
        val request = try {
            Request.Builder().url(url).post(RequestBody.create(JSON, json)).build()
        } catch (e: IllegalArgumentException) {
            main.post { callback.onFailed(e.message ?: url) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onFailed(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()?.string()
                val result = try {
                    if (response.isSuccessful) gson.fromJson(text, type) else null
                } catch (e: Exception) {
                    null
                }
                main.post {
                    if (result != null) callback.onSuccess(result) else callback.onFailed("HTTP ${response.code()}")
                }
            }
        })
    }
}
