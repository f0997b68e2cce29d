/*
 * A process-wide singleton drives a UDP peer link through native methods and does its handshake
 * over FTSocket's channel. initialize starts a coroutine that calls native init and getPairInfo,
 * then sends the pair info as protocol 137. onPairInfoReceived then calls native connect and sends
 * protocol 139. Failures go to restartHolePunch, which closes the link and reinitializes after 10
 * seconds. onPeerStateChanged treats state 3 as connected and retries up to six times on state 5
 * or above. Outgoing bytes pass through messageQueue, which one IO job at a time drains.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import com.google.gson.Gson
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.session.model.UDPPairInfoResponse
import com.fennetra.viewer.utils.ViewerUtils

import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FTUDPSocket {

    companion object {


        @Volatile
        private var instance: FTUDPSocket? = null



        /**
         * Reuses the stored activity, reconnection flag and linuxOS value; if activity is null,
         * nothing is reinitialized.
         */
        internal fun reinitialize(instance: FTUDPSocket) {
            Log.e("FTUDPSocket", "UDP Socket-> Calling Init again")

            instance.activity?.let {
                instance.initialize(
                    it,
                    instance.isReconnectionFlow,
                    instance.linuxOS
                )
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): FTUDPSocket {
            // destory sets instance to null, so the next call builds a new object with default
            // state.
            return instance ?: FTUDPSocket().also { instance = it }
        }
    }

    /**
     * When this is null or cancelled, initialize starts a fresh scope; while it is active, a
     * repeat initialize only updates the fields.
     */
    private var scope: CoroutineScope? = null
    /**
     * elapsedRealtime of the last retry in milliseconds, used for the 500 ms debounce in
     * onPeerStateChanged.
     */
    private var lastRetryTime: Long = 0
    private val handler = Handler(Looper.getMainLooper())
    var isReconnectionFlow = false
    var isConnectedFlow = false
    var isConnectingState = false
    var activity: FileTransferActivity? = null
    var linuxOS = false
    val messageQueue = LinkedBlockingQueue<ByteArray>()
    /**
     * Only the completion handler in sendUDPMessage sets this back to false; while it is true on
     * Linux, new messages are only queued.
     */
    private var sendingInProgress = false
    private var sendJob: Job? = null
    var forceClosed = false


    /**
     * Reset to 0 on state 3; retries stop once it reaches 6.
     */
    var mUDPRetryCounter = 0

    fun clearMessageQueue() {
        messageQueue.clear()
        sendJob?.cancel()
    }


    private constructor() {

    }


    /**
     * Only double quotes in information are escaped. For example, protocol 139 with no information
     * gives {"protocol":139,"information":"null","con":0}, because a null string is concatenated
     * as "null".
     */
    fun getUDPProtocolString(protocolNumber: Int, information: String? = null): String {
        var protocolString: String = "{\"protocol\":"
        protocolString += protocolNumber
        protocolString += ","
        protocolString += "\"information\":"
        protocolString += "\""
        val processStr: String? = information?.replace("\"", "\\\"")
        protocolString += processStr
        protocolString += "\""
        protocolString += ","
        protocolString += "\"con\":0}"
        return protocolString

    }

    fun initialize(activity: FileTransferActivity, reconnectionFlow: Boolean, linuxOS: Boolean) {
        this.isReconnectionFlow = reconnectionFlow
        this.activity = activity
        this.linuxOS = linuxOS
        forceClosed = false

        if (scope == null || scope?.isActive == false) {
            scope = CoroutineScope(Dispatchers.Default + Job())
            scope?.launch {
                messageQueue.clear()
                val initZeroCode = init()
                Log.e("FTUDPSocket", "UDP Socket-> Init value = $initZeroCode")

                // Only a positive init result continues; zero or a negative value restarts the
                // hole punch.
                if (initZeroCode > 0) {


                    val pair = getPairInfo()
                    Log.e("FTUDPSocket", "UDP Socket-> Pair info = $pair")

                    val data: UDPPairInfoResponse? =
                        Gson().fromJson(pair, UDPPairInfoResponse::class.java)
                    // If the JSON or its PairInfo field is null, it is treated as an empty list.
                    val getUDPPairInfoList: List<String> = data?.PairInfo ?: ArrayList<String>()

                    if (getUDPPairInfoList.isEmpty()) {
                        ViewerUtils.logDebug("UDP Socket-> Pair Info is EMPTY", "TAG")
                        restartHolePunch()
                    } else {
                        val sendData = getUDPProtocolString(137, pair)
                        Log.e("FTUDPSocket", "initialize: $sendData")

                        // Stays true until state 3, a forced close, a retry or destory clears it.
                        isConnectingState = true
                        isConnectedFlow = false

                        FTSocket.cancellableTask?.send(sendData)
                    }

                } else {
                    restartHolePunch()
                }
            }
        }
    }

    // Closes the socket and schedules a fresh initialization after a delay
    private suspend fun restartHolePunch() {
        // Runs on Main to match the handler. Clearing the callbacks first leaves only one pending
        // reinitialize. Cancelling the scope also cancels the calling coroutine. Setting it to
        // null lets the next initialize create a new scope.
        withContext(Dispatchers.Main) {
            closeUDPForcefully()
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(
                { reinitialize(this@FTUDPSocket) },
                10000L
            )
            scope?.cancel()
            scope = null
        }
    }

    fun closeUDPForcefully() {
        // Blocks retries in onPeerStateChanged until initialize resets it.
        forceClosed = true
        isConnectingState = false
        clearMessageQueue()

        close()
    }

    /**
     * Cancels pending reinitializes and the scope but does not call close or clear the queue.
     */
    fun destory() {
        handler.removeCallbacksAndMessages(null)
        scope?.cancel()
        scope = null
        isConnectingState = false
        instance = null
    }


    fun isReadyToReceiveData(): Boolean {
        return isReconnectionFlow && isUDPReady()
    }

    fun onPairInfoReceived(pairInfo: String) {
        Log.e("FTUDPSocket", "onPairInfoReceived: $pairInfo")

        // If scope is null, connect is skipped, but 139 is still sent right away without waiting
        // for connect.
        scope?.launch {
            setReference()
            connect(pairInfo)
        }


        val sendPeerStateChanged = getUDPProtocolString(139)
        FTSocket.cancellableTask?.send(sendPeerStateChanged)
    }


    fun onPeerData(data: ByteArray, len: Int): Int {

        // Ignores len, passes the whole array on and returns FTSocket's result.
        return FTSocket.handlePeerData(data, true)
    }

    fun onPeerStateChanged(state: Int) {
        ViewerUtils.logDebug(
            "UDP Socket-> State changed.  State = $state", "TAG"
        )

        if (state == 3) {
            if (FTSocket.reconnectEnabled) {
                isReconnectionFlow = true
            }
            mUDPRetryCounter = 0
            isConnectedFlow = true
            isConnectingState = false
        }


        // Example with state 5 and counter 2: if the last retry was 300 ms ago, the call returns
        // and nothing is counted; if it was 600 ms ago, the scope is cancelled, the activity
        // retries and the counter becomes 3.
        if (state >= 5 && !forceClosed) {

            if (mUDPRetryCounter < 6) {

                val now = SystemClock.elapsedRealtime()
                if (now - lastRetryTime < 500) {
                    return
                }

                scope?.cancel()
                scope = null
                isConnectingState = false
                lastRetryTime = SystemClock.elapsedRealtime()

                activity?.retryUdpConnection(true)

                mUDPRetryCounter++
                isConnectedFlow = false
            }
        }
    }

    fun sendUDPMessage(message: ByteArray? = null) {

        message?.let { messageQueue.add(it) }
        // On Linux, the running drain loop picks up this queued message.
        if (linuxOS && sendingInProgress) return

        // Only one drain job runs at a time; while one is active, the message just waits in the
        // queue.
        if (sendJob == null || sendJob?.isCompleted == true) {
            sendingInProgress = true
            sendJob = CoroutineScope(Dispatchers.IO).launch {
                while (messageQueue.isNotEmpty()) {
                    val msg = messageQueue.poll()
                    if (msg != null) {
                        sendMessage(msg, msg.size)
                    }
                }
            }

            // When this is false, messages queued after the loop ends wait for the next
            // sendUDPMessage call.
            if (linuxOS || !FTSocket.suppressSend) {
                // Restart sending if messages were queued while the previous job was finishing
                sendJob?.invokeOnCompletion { error ->
                    sendingInProgress = false
                    // A cancelled job, as from clearMessageQueue, does not restart draining.
                    if (error == null && messageQueue.isNotEmpty()) {
                        CoroutineScope(Dispatchers.Main).launch {
                            sendUDPMessage()
                        }
                    }
                }
            }
        }
    }

    /**
     * These are implemented in native code through JNI.
     */
    private external fun init(): Int
    private external fun getPairInfo(): String
    private external fun connect(info: String?): Int
    private external fun sendMessage(message: ByteArray?, len: Int)
    private external fun setReference()


    external fun close()

    external fun isUDPReady(): Boolean
}
