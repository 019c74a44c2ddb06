/*
 * A one-route HTTP server for the network-layer tests: every path answers the envelope with the
 * given code and, as its message, the Cookie header the request carried; /login also sets a login
 * cookie that lasts an hour.
 */
package com.tortavo.framework.net

import com.sun.net.httpserver.HttpServer
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import java.net.InetSocketAddress

class TestServer(code: Int) {

    interface Api {
        @GET("/login")
        fun login(): Call<ResponseBody>

        @GET("/echo")
        fun echo(): Call<ResponseBody>
    }

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            if (ex.requestURI.path == "/login") {
                ex.responseHeaders.add("Set-Cookie", "SESSION=abc; Max-Age=3600; Path=/")
            }
            val cookie = ex.requestHeaders.getFirst("Cookie") ?: ""
            val body = """{"code":$code,"message":"$cookie"}""".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }

    val url = "http://127.0.0.1:${http.address.port}"

    /** Points a fresh NetManager, as after an app restart, at this server. */
    fun restartNet(): Api {
        NetManager::class.java.getDeclaredField("netManager").apply { isAccessible = true }.set(null, null)
        UrlConst.setBaseUrl(url)
        return NetManager.getInstance().create(Api::class.java)
    }

    fun stop() = http.stop(0)
}
