package com.fennetra.viewer.session.utils.socket

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.google.gson.Gson
import com.fennetra.viewer.session.model.UDPPairInfoResponse
import com.fennetra.viewer.session.view.activity.ActivityActionTask
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.ViewerUtils
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UDPSocket {

    private var activity: SessionActivity? = null
    private var forcefullyClosed = false
    var isInitialized = false
    private var retryCount = 0
    private var lastRestartTime = 0L
    private var initJob: Job? = null
    private val handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        @JvmField
        @Volatile
        var instance: UDPSocket? = null
        @JvmField
        val instanceHolder: Lazy<UDPSocket> = lazy { UDPSocket().also { instance = it } }

        // Synchronized, so concurrent callers pass through instanceHolder one at a time.
        @JvmStatic
        @Synchronized
        fun getInstance(): UDPSocket? {
            return instanceHolder.value
        }

        // Target of the delayed restart; it does nothing when activity is null.
        @JvmStatic
        fun runInitAgain(session: UDPSocket) {
            session.log("Calling Init again")
            session.activity?.let {
                session.initialize(it)
            }
        }

    }

    /**
     * JNI calls; the native library must be loaded before the first call or it throws
     * UnsatisfiedLinkError.
     */
    private external fun init(): Int
    private external fun getPairInfo(): String
    private external fun connect(pairInfo: String): Int
    private external fun sendMessage(message: ByteArray, length: Int)
    external fun close()
    external fun isUDPReady(): Boolean

    /**
     * isInitialized turns true at once, while native init is still running on the background job.
     */
    fun initialize(activity: SessionActivity) {
        this.activity = activity
        isInitialized = true
        initJob = CoroutineScope(Dispatchers.Default).launch {
            val result = init()
            log("Init value = $result")
            writeToFile("UDP Initialize value : $result")
            // A non-positive init result and an empty pair list both lead to a restart 15 s later.
            if (result > 0) {
                val pairInfo = getPairInfo()
                log("Pair info = $pairInfo")
                val response = Gson().fromJson(pairInfo, UDPPairInfoResponse::class.java) as UDPPairInfoResponse?
                var pairInfoList = response?.PairInfo
                // A missing or unparsable response counts as an empty list.
                if (pairInfoList == null) pairInfoList = ArrayList()
                if (pairInfoList.isEmpty()) {
                    writeToFile("Pair Info is EMPTY")
                    restartHolePunch()
                } else {
                    writeToFile("Is Session connected while sending pair info ? ${this@UDPSocket.activity!!.isSessionConnected}")
                    if (this@UDPSocket.activity!!.isSessionConnected && this@UDPSocket.activity != null) {
                        val sessionSocket = SessionSocket.instance
                        SessionSocket.log("Sent 137 to HOST for UDP")
                        // Holding this monitor keeps the code, the length and the payload together
                        // against other writers that lock the same object.
                        synchronized(sessionSocket) {
                            SessionSocket.sendProtocolCode(137)
                            // UTF-8 byte count, not character count: 10 characters with one 2-byte
                            // character give 11.
                            val length = pairInfo.toByteArray(charset("UTF-8")).size
                            // A 4-byte length prefix goes out before the payload.
                            val lengthBuffer = ByteBuffer.allocate(4)
                            lengthBuffer.put(ViewerUtils.intToBytes(length))
                            sessionSocket.sendBytes(lengthBuffer.array())
                            SessionSocket.log("Sent UDP pair info length $length")
                            val pairInfoBuffer = ByteBuffer.allocate(length)
                            pairInfoBuffer.put(pairInfo.toByteArray(charset("UTF-8")))
                            sessionSocket.sendBytes(pairInfoBuffer.array())
                        }
                    }
                }
            } else {
                restartHolePunch()
            }
        }
    }

    /**
     * forcefullyClosed is never reset here, so later failure states stop scheduling retries.
     */
    fun closeUDPForcefully() {
        forcefullyClosed = true
        isInitialized = false
        close()
    }

    fun sendUDPMessage(message: ByteArray, length: Int) {
        sendMessage(message, length)
    }

    /**
     * Drops the pending restarts, cancels the current initJob and clears the static instance.
     */
    fun destory() {
        handler.removeCallbacksAndMessages(null)
        initJob?.cancel()
        instance = null
    }

    fun onPeerData(data: ByteArray): Int {
        return SessionSocket.instance.handleMessage(data, true)
    }

    /**
     * Code 139 is sent at once, before the background connect returns. This replaces initJob, so
     * destory cancels only this job.
     */
    fun onPairInfoReceived(pairInfo: String) {
        initJob = CoroutineScope(Dispatchers.Default).launch {
            ViewerUtils.logDebug("UDP Socket pairInfo length-> ${pairInfo.length}", "TAG")
            connect(pairInfo)
        }
        SessionSocket.sendProtocolCode(139)
    }

    fun onPeerStateChanged(state: Int) {
        ViewerUtils.logDebug("UDP Socket-> State changed.  State = $state", "TAG")
        // State 3 resets retryCount, giving a later drop a fresh set of 6 tries.
        if (state == 3) {
            retryCount = 0
            activity?.onUDPConnected()
        }
        // Retry at most 6 times and no more often than every 500 ms
        if (state >= 5) {
            if (forcefullyClosed || retryCount >= 6) return
            if (SystemClock.elapsedRealtime() - lastRestartTime < 500) {
                return
            }
            lastRestartTime = SystemClock.elapsedRealtime()
            activity?.let { sessionActivity ->
                SessionSocket.sendProtocolCode(138)
                // Only the newest retry task stays queued; it runs 10 s later.
                sessionActivity.udpRetryHandler.run {
                    removeCallbacksAndMessages(null)
                    postDelayed(ActivityActionTask(22, sessionActivity), 10000)
                }
            }
            // This counts even when activity is null.
            retryCount++
        }
    }

    /**
     * Closes the native side, drops any earlier pending restart and reruns initialize after 15 s.
     */
    private suspend fun restartHolePunch() {
        withContext(Dispatchers.Main) {
            closeUDPForcefully()
            handler.run {
                removeCallbacksAndMessages(null)
                val socketRunnable = Runnable { runInitAgain(this@UDPSocket) }
                postDelayed(socketRunnable, 15000)
            }
        }
    }

    private fun log(s: String) {
        Log.e("UDPSocket", "UDP Socket-> $s")
    }

    private fun writeToFile(s: String) {
        ViewerUtils.logDebug("UDP Socket-> $s", "TAG")
    }


}
