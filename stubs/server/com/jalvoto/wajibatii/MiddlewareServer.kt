// Stand-in for the middleware server (getMiddleWareDomainUrl), which can't be had here: on this
// machine's loopback it answers /app_url.php with the portal address it is started with, as plain
// text, the way getAppRemoteUrl reads it.
package com.jalvoto.wajibatii

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class MiddlewareServer(portalUrl: String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/app_url.php") { exchange ->
            val body = portalUrl.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    val port: Int get() = server.address.port

    override fun close() = server.stop(0)
}
