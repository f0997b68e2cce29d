package com.fennetra.viewer.session.utils.sound

import android.util.Log
import com.fennetra.viewer.session.model.SessionSocketData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.utils.sound.SoundRequest.DATA
import com.fennetra.viewer.session.utils.sound.SoundRequest.MSG_TYPE
import com.fennetra.viewer.session.utils.sound.SoundRequest.STRUCT
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.base.model.EventBusData
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * This is a singleton, so its parsing state and decoder carry across connections.
 */
object SoundWebSocketListener: WebSocketListener() {
    lateinit var mClient: OkHttpClient
    var webSocket: WebSocket? = null
     val TAG = javaClass.simpleName
    var connected : Boolean = false
    val isConnected: Boolean
        get() = connected
     private var closing : Boolean = false
    var sessionActivity : SessionActivity?= null
    private var requestState = MSG_TYPE
    private val header = ByteArray(8)
    private  var pts: Long = 0

    private var decoder: AudioDecoder? = null

    override fun onOpen(webSocket: WebSocket, response: Response) {
        ViewerUtils.logDebug("SOUND -> socket Opened : ${response.message}", TAG)

        // This toggles the decoder: if one already exists, it is stopped and cleared and no new
        // one is started.
        if(decoder == null) {
            decoder = AudioDecoder()
            decoder!!.start()
            ViewerUtils.logDebug("SOUND -> AUDIO Decoder start ", TAG)
        } else {
            decoder!!.stop()
            ViewerUtils.logDebug("SOUND -> AUDIO Decoder stop ", TAG)
            decoder = null
        }
    }


    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        val byteArray: ByteArray = bytes.toByteArray()

        try {
            // Binary frames cycle MSG_TYPE -> STRUCT -> DATA -> MSG_TYPE. Only a single 0x41 byte
            // starts a cycle, and a single 0x3c is answered with two sends.
            when (requestState) {
                MSG_TYPE -> {
                    connected = true
                    if (byteArray.size == 1 && byteArray[0].toInt() == 0x41) {
                        requestState = STRUCT
                    } else if (byteArray.size == 1 && byteArray[0].toInt() == 0x3c) {
                        sendBinary(byteArrayOf(0x3c))
                        sendBinary(byteArrayOf(0x3c, 0x72))
                    }

                }

                STRUCT -> {
                    // The state moves on before parsing, so a short struct frame that throws still
                    // leads to DATA.
                    requestState = DATA
                    // The struct frame must be at least 16 bytes; bytes 8..15 become pts.
                    System.arraycopy(byteArray, 8, header, 0, 8)
                    pts = ViewerUtils.bytesToLongLittleEndian(header)
                }

                DATA -> {
                    requestState = MSG_TYPE
                    val ptsVal = pts
                    decoder?.decodeFrame(byteArray, byteArray.size, ptsVal)
                    sessionActivity?.onSoundData(byteArray, ptsVal)

                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "SOUND -> onMessage bytes Exception : $e")
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        ViewerUtils.logDebug("SOUND -> OnFailure called : ${response?.message}", TAG)
        connected = false
        // Failures that follow close() skip this call, because close() sets closing first.
        if(!closing) EventBus.getDefault().post(EventBusData(317))
        decoder?.stop()
        decoder = null
    }


    override fun onMessage(webSocket: WebSocket, text: String) {
        ViewerUtils.logDebug("SOUND -> On Message Text Response : $text", TAG)
        val responseData = runCatching { org.json.JSONObject(text) }.getOrNull()?.let { SessionSocketData(it.optString("result"), it.optString("desc"), it.optString("error_code")) }
        sessionActivity?.isSoundConnecting = false
        if (responseData != null) {
            val result = responseData.result ?: ""
            // A null, empty or "error" result (in any case) takes the error path.
            if (result != "" && !result.equals("error", ignoreCase = true)) {

                ViewerUtils.logDebug("SOUND -> Success. Stopping handler ", TAG)
                requestState = MSG_TYPE
                connected = true
                SessionSocket.getInstance().isRunning = false
                sessionActivity?.let {
                    it.writeLog("SOUND -> Connection check handler Stopped")
                    it.connectionCheckHandler.removeCallbacksAndMessages(null)
                }



            } else{ // If error occurred in handshake
                EventBus.getDefault().post(EventBusData(317))
            }
        }
    }

    /** Opens the sound websocket (TLS 1.2, like the session socket). */
    fun connect(url: String) {
        closing = false
        requestState = MSG_TYPE
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build()
        mClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(spec))
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .build()
        webSocket = mClient.newWebSocket(Request.Builder().url(url).build(), this)
    }

    fun close() {
        connected = false
        // closing is set before the socket is closed so that the failure callback skips its error
        // call.
        closing = true
        webSocket?.cancel()
        webSocket?.close(1000, "Exit")
        try {
            // An unset mClient throws here, and that is swallowed along with any shutdown failure.
            mClient.connectionPool.evictAll()
        } catch (e: Throwable) {
            // Failures while shutting down the client are ignored
        }
    }

    @Synchronized
    fun sendBinary(byteArray: ByteArray) {
        val session = SessionSocket.getInstance()
        if(session.isRunning)  session.writeSoundMessage(byteArray)
        else webSocket?.send(byteArray.copyOf(byteArray.size).toByteString())
    }


}
