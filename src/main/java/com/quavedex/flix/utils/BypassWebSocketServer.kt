package com.quavedex.flix.utils

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/**
 * The TV player's local WebSocket for the s.to bypass. The phone that scanned the QR code sends
 * {"token": t}; it gets the payload stored under t in [pendingPayloads] ({"url": page}), resolves
 * the page and sends {"token": t, "url": stream}, which is handed to [onResolved].
 */
class BypassWebSocketServer(port: Int, private val onResolved: (String) -> Unit) :
    WebSocketServer(InetSocketAddress(port)) {
    val startedLatch = CountDownLatch(1)
    @Volatile var startError: Exception? = null
    val pendingPayloads = ConcurrentHashMap<String, String>()

    init {
        isReuseAddr = true
    }

    override fun onStart() = startedLatch.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}

    override fun onMessage(conn: WebSocket, message: String) {
        val json = runCatching { JSONObject(message) }.getOrNull() ?: return
        val token = json.optString("token")
        val resolved = json.optString("url")
        if (resolved.isNotBlank()) {
            if (pendingPayloads.remove(token) != null) onResolved(resolved)
        } else {
            pendingPayloads[token]?.let { conn.send(it) }
        }
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        // An error without a connection is the server's own (the port could not be bound)
        if (conn == null) startError = ex
    }
}
