package com.fennetra.viewer.session.utils.sound

import android.util.Log
import com.fennetra.viewer.session.model.SessionSocketData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.utils.sound.`SoundSocket$SoundRequest`.DATA
import com.fennetra.viewer.session.utils.sound.`SoundSocket$SoundRequest`.MSG_TYPE
import com.fennetra.viewer.session.utils.sound.`SoundSocket$SoundRequest`.STRUCT
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import okhttp3.A_2
import okhttp3.J_2
import okhttp3.Q_2
import okhttp3.o_2
import okio.ByteString

/**
 * This is a singleton, so its parsing state and decoder carry across connections.
 */
object SoundWebSocketListener: o_2() {
    lateinit var mClient: A_2
    var webSocket: x4.f_2? = null
     val TAG = javaClass.simpleName
    var connected : Boolean = false
     private var closing : Boolean = false
    var sessionActivity : SessionActivity?= null
    private var requestState = MSG_TYPE
    private val header = ByteArray(8)
    private  var pts: Long = 0

    private var decoder: AudioDecoder? = null

    override fun k(webSocket: x4.f_2, response: J_2) {
        ViewerUtils.logDebug("SOUND -> socket Opened : ${response.e}", TAG)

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


    override fun j(webSocket: x4.f_2, bytes: ByteString) {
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

    override fun h(webSocket: Q_2, t: Throwable, response: J_2?) {
        ViewerUtils.logDebug("SOUND -> OnFailure called : ${response?.e}", TAG)
        connected = false
        // Failures that follow close() skip this call, because close() sets closing first.
        if(!closing) androidx.privacysandbox.ads.adservices.java.internal.a_2.v(317, J4.d.b())
        decoder?.stop()
        decoder = null
    }


    override fun i(text: String, webSocket: x4.f_2) {
        ViewerUtils.logDebug("SOUND -> On Message Text Response : $text", TAG)
        val responseData = com.google.gson.e_2().b(SessionSocketData::class.java, text) as SessionSocketData?
        sessionActivity?.isSoundConnecting = false
        if (responseData != null) {
            val result = responseData.getResult() ?: ""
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
                androidx.privacysandbox.ads.adservices.java.internal.a_2.v(317, J4.d.b())
            }
        }
    }

    fun close() {
        connected = false
        // closing is set before the socket is closed so that the failure callback skips its error
        // call.
        closing = true
        webSocket?.a()
        webSocket?.c(1000, "Exit")
        try {
            // An unset mClient throws here, and that is swallowed along with any shutdown failure.
            mClient.d.e()
        } catch (e: Throwable) {
            // Failures while shutting down the client are ignored
        }
    }

    @Synchronized
    fun sendBinary(byteArray: ByteArray) {
        val session = SessionSocket.getInstance()
        if(session.isRunning)  session.writeSoundMessage(byteArray)
        else webSocket?.j(ByteString.c(byteArray.copyOf(byteArray.size)), 2)
    }


}
