/*
 * Singleton OkHttp WebSocket listener for the ping socket that only logs opening and failure;
 * callers assign webSocket and client, and cancelConnections tears both down.
 */
package com.fennetra.viewer.session.utils.socket

import com.fennetra.viewer.utils.ViewerUtils
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

object PingWebSocketListener : WebSocketListener() {
    private val TAG = PingWebSocketListener::class.java.simpleName
    var webSocket: WebSocket? = null
    lateinit var client: OkHttpClient

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        ViewerUtils.logDebug("PING -> socket Opened : " + response.message, TAG)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        response?.let {
            ViewerUtils.logDebug("PING -> socket onFailure Response : " + it.message, TAG)
        }
    }

    fun cancelConnections() {
        webSocket?.cancel()
        // runCatching also absorbs the UninitializedPropertyAccessException a lateinit client
        // throws when it was never assigned, so cancelling the socket still completes quietly.
        runCatching {
            client.connectionPool.evictAll()
        }
    }
}
