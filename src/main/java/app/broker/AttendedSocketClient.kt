package app.broker

import android.util.Log
import com.fennetra.viewer.utils.ViewerUtils as AppUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/**
 * Process-wide singleton: one socket and one listener at a time. Each connect replaces the
 * listener.
 */
object AttendedSocketClient : WebSocketListener() {

    val TAG = javaClass.simpleName
    var socket: WebSocket? = null
    var listener: SocketListener? = null
    var isConnected = false
    var isConnecting = false
    var isManualClose = false

    override fun onOpen(webSocket: WebSocket, response: Response) {
        logMessage("Open")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        logMessage("message : $text")
        // Connected is marked on the first message, not in onOpen.
        isConnected = true
        listener?.onMessageReceived(text)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Log.e(TAG, "Attended Broker Socket onClosed")
        isConnected = false
        isConnecting = false
        listener?.onDisconnected()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.e(TAG, "Attended Broker Socket onFailure ${t.message}")
        isConnected = false
        isConnecting = false
        // A failure after a manual close is not reported. The flag is then reset so the next
        // failure is. onClosed always notifies.
        if (!isManualClose) {
            listener?.onDisconnected()
        }
        isManualClose = false
    }

    fun connect(url: String, listener: SocketListener) {

        this.listener = listener
        isManualClose = false
        isConnecting = true

        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)   // waiting time for connectivity to be
            // established with the server
            .writeTimeout(30, TimeUnit.SECONDS)     // waiting time for a single frame to be
            // encrypted and send over the wire
            .readTimeout(30, TimeUnit.SECONDS)      // waiting time for a single frame to be read
            // from the wire and decrypted.
            .build()
        val builder = Request.Builder().url(url)
        socket = okHttpClient.newWebSocket(builder.build(), this)
        // shutdown lets the already enqueued connect run but accepts no further calls. Each
        // connect builds a fresh client.
        okHttpClient.dispatcher.executorService.shutdown()
    }

    fun send(message: String) {
        // Dropped silently while no socket exists.
        socket?.send(message)
    }
    fun logMessage(message: String) {
        AppUtils.logDebug("ATTENDED Socket -> $message", TAG)
    }
}
