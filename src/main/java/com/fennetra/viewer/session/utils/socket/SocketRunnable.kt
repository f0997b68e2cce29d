/*
 * A Runnable that, for type 0, reruns the UDP socket's init through its companion, and for any
 * other type posts an EventBus event with code 506 carrying the payload's second byte.
 */
package com.fennetra.viewer.session.utils.socket

import com.fennetra.viewer.base.model.EventBusData
import org.greenrobot.eventbus.EventBus
import com.fennetra.viewer.session.utils.socket.UDPSocket.Companion as RestartHolePunch2

class SocketRunnable(
    private val payload: Any, private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> RestartHolePunch2.runInitAgain(payload as UDPSocket)
            else -> {
                // The cast throws ClassCastException for a non-ByteArray payload. The payload
                // needs at least two bytes, and the byte prints as a signed decimal, so 0xFF
                // becomes "-1".
                payload as ByteArray
                EventBus.getDefault().post(
                    EventBusData(
                        506,
                        payload[1].toString()
                    )
                )
            }
        }
    }
}
