package app.broker

import android.util.Log
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.broker.model.HostDetail
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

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

    fun sendRequest(message: String) = send(message)

    /**
     * The connect request of an attended session, as the text sent over this socket: the
     * "connect" details the unattended broker gets (viewer address and version, proxy and its
     * number, reconnect flag, viewer name) with the attended access token and connection id,
     * addressed to the host's machine.
     */
    @Throws(JSONException::class)
    fun getReConnectStringify(
        appVersion: String,
        hostDetail: HostDetail,
        deviceIP: String,
        vProxy: String?,
        proxyNumber: Int,
        isProxy: Boolean,
        isReconnect: Boolean,
        deviceName: String
    ): String {
        val details = JSONObject()
        details.put("type", "connect")
        details.put("ip", deviceIP)
        details.put("ver", appVersion)
        details.put("reconnect", if (isReconnect) "1" else "0")
        details.put("hostdesc", hostDetail.hostName ?: "")
        details.put("viewer_u_desc", deviceName)
        details.put("token", hostDetail.attendedAccessToken ?: "")
        details.put("connection_id", hostDetail.attendedConnectionID ?: "")
        // As for the unattended broker: without a usable proxy only the parity of the number goes.
        if (!isProxy || hostDetail.proxy.isNullOrEmpty()) {
            details.put("pno", if (proxyNumber % 2 != 0) "1" else "2")
        } else {
            details.put("vproxy", vProxy)
            details.put("pno", proxyNumber.toString())
        }
        val message = JSONObject()
        message.put("message_details", details)
        message.put("to_machine_id", hostDetail.machineId)
        message.put("message_type", "MESSAGE_TO")
        message.put("to_username", hostDetail.username)
        return message.toString()
    }
    fun logMessage(message: String) {
        ViewerUtils.logDebug("ATTENDED Socket -> $message", TAG)
    }
}
