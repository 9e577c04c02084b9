// Stand-in for the app's API server and its lock/config server, which can't be had here: a small HTTP server on
// 127.0.0.1 that answers only the paths the app's loaders call. Every answer is computed from the request it gets
// (the device id, the WeChat code, the user id it carries); nothing is a fixed id or key.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest

class LocalApiServer private constructor(private val http: HttpServer) {

    /** The app API's base URL (HostConfig.KEY_API_HOST). */
    val apiBase: String get() = "http://127.0.0.1:${http.address.port}/api/"

    /** The lock/config server's base URL (HostConfig.KEY_SAPI_HOST). */
    val sapiBase: String get() = "http://127.0.0.1:${http.address.port}/sapi/"

    /** The static pages' base URL (HostConfig.KEY_STATIC_HOST). */
    val staticBase: String get() = "http://127.0.0.1:${http.address.port}/static/"

    /** Every path asked for, in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        requests.add(path)
        val query = parse(ex.requestURI.rawQuery)
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val deviceId = ex.requestHeaders.getFirst("deviceId") ?: query["deviceId"] ?: ""
        val answer: String? = when (path) {
            "/api/config/vmConf" -> ok(JsonObject())
            "/api/config/adConfig" -> ok(JsonObject().apply {
                add("result", JsonArray().apply {
                    AD_POSITIONS.forEach { (name, channel, type) ->
                        add(JsonObject().apply {
                            addProperty("posName", name)
                            addProperty("channel", channel)
                            addProperty("posId", hash("$name:$deviceId").take(10))
                            addProperty("type", type)
                        })
                    }
                })
            })
            "/api/user/defaultAccessKey" -> ok(JsonObject().apply {
                addProperty("accessKey", accessKey("guest$deviceId"))
                addProperty("isRegistered", false)
            })
            "/api/user/accessKey" -> {
                val code = query["code"].orEmpty()
                if (code.isEmpty()) fail(1001, "no code") else ok(JsonObject().apply {
                    addProperty("accessKey", accessKey("wx$code"))
                    addProperty("isRegistered", true)
                })
            }
            "/api/user/info" -> {
                val userId = ex.requestHeaders.getFirst("userId") ?: query["userId"].orEmpty()
                ok(JsonObject().apply {
                    addProperty("nickName", "user $userId")
                    addProperty("mobile", "")
                    addProperty("photoUrl", "")
                    addProperty("createTime", System.currentTimeMillis())
                    addProperty("isRestricted", false)
                })
            }
            "/api/friend/submitBound", "/api/friend/boundFriend" -> ok(JsonObject().apply {
                addProperty("success", query.values.any { it.isNotEmpty() })
                addProperty("nickName", query.values.firstOrNull().orEmpty())
            })
            "/api/report/event" -> ok(JsonObject())
            "/static/agreement.html", "/static/privacy.html" ->
                "<html><body><h1>${path.substringAfterLast('/').substringBefore('.')}</h1></body></html>"
            "/sapi/config" -> JsonObject().apply { addProperty("mode", 0) }.toString()
            "/sapi/lock" -> {
                val request = JsonParser.parseString(body.ifEmpty { "{}" }).asJsonObject
                JsonObject().apply {
                    addProperty("lockEnabled", request.get("vpn")?.asBoolean == true)
                    addProperty("updateEnabled", true)
                }.toString()
            }
            "/sapi/token" -> {
                val request = JsonParser.parseString(body.ifEmpty { "{}" }).asJsonObject
                JsonObject().apply { addProperty("token", hash(request.get("deviceId")?.asString.orEmpty())) }.toString()
            }
            else -> null
        }
        val bytes = (answer ?: "").toByteArray()
        ex.responseHeaders.add("Content-Type", (if (path.endsWith(".html")) "text/html" else "application/json") + "; charset=utf-8")
        ex.sendResponseHeaders(if (answer == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    private fun ok(data: JsonObject) = JsonObject().apply {
        addProperty("code", 200)
        addProperty("message", "ok")
        add("data", data)
    }.toString()

    private fun fail(code: Int, message: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
    }.toString()

    /** An access key "key-<user id>-<signature>" (the app reads the user id from its second part). */
    private fun accessKey(account: String): String {
        val userId = java.lang.Long.parseLong(hash(account).take(12), 16)
        return "key-$userId-" + hash("$account:$userId").take(8)
    }

    private fun parse(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun hash(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }.take(16)

    companion object {
        /** The ad positions the app asks for: name, network channel and ad type (GDT's splash 1006, vivo's reward video 1095). */
        private val AD_POSITIONS = listOf(Triple("splash", 2, 1006), Triple("default_splash", 2, 1006), Triple("default_video", 4, 1095))

        @JvmStatic
        fun start(): LocalApiServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
            val server = LocalApiServer(http)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }
}
