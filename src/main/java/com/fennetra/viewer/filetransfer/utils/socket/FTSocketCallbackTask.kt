/*
 * Runnable that, when run, either reinitializes a UDP socket or sends bytes and restarts the
 * session-alive timer, chosen by taskType.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import android.util.Log
import com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket.Companion as RestartHolePunch

class FTSocketCallbackTask(val payload: Any, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            // The payload must match the branch: an FTUDPSocket for 0 and a ByteArray for any
            // other value, or the cast throws.
            0 -> RestartHolePunch.reinitialize(
                payload as FTUDPSocket
            )

            else -> FTSocket.sendBytes(payload as ByteArray, false)
                .also { Log.e(FTSocket.TAG, "startSessionAliveTimer: sent 171") }
                .also { FTSocket.startSessionAliveTimer() }
        }
    }
}
