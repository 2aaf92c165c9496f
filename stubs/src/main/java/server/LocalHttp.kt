// Shared plumbing of the local replacement servers (BackendServer, ChatServer, DirectionsServer): a loopback HTTP server on a free port, and JSON answers.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/** Starts an HTTP server on this machine's loopback address, on a free port, handing [path] to [handler]. */
internal fun startLocalServer(path: String, handler: (HttpExchange) -> Unit): HttpServer =
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext(path) { exchange -> handler(exchange) }
        start()
    }

/** Answers [exchange] with [status] and the JSON text [json]. */
internal fun sendJson(exchange: HttpExchange, status: Int, json: String) {
    val bytes = json.toByteArray(Charsets.UTF_8)
    exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}
