package com.fennetra.viewer.session.utils.sound

import android.media.MediaCodec

import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.ViewerUtils as AppUtils

import java.nio.ByteBuffer
import java.util.Arrays

class AudioEncoder {
    var codec: MediaCodec? = null

    companion object {
        val TAG = AudioEncoder::class.simpleName

        /**
         * Each frame is sent as a 'c' byte, then the reversed length bytes, then the frame.
         * Holding the lock on SoundWebSocketListener keeps the sends of one frame from
         * interleaving with another frame's.
         */
        fun sendPacket(frame: ByteArray) {
            synchronized(SoundWebSocketListener) {
                // && binds tighter than ||, so the non-empty check applies only to the isRunning
                // branch.
                if (SoundWebSocketListener.isConnected || SessionSocket
                        .isRunning && frame.size != 0
                ) {
                    SoundWebSocketListener.sendBinary(byteArrayOf('c'.code.toByte()))
                    if (SessionSocket.isPaused && SessionSocket
                            .isRunning
                    ) {
                        // When the session is paused, the length is followed by 12 zero bytes
                        // inside a 16-byte buffer.
                        var soundDataTransfer = ByteBuffer.allocate(16)
                        soundDataTransfer.put(AppUtils.intToBytes(frame.size).reversedArray())
                        var tempBuffer: ByteBuffer = ByteBuffer.allocate(12)
                        Arrays.fill(tempBuffer.array(), 0.toByte())
                        soundDataTransfer.put(tempBuffer)
                        SoundWebSocketListener.sendBinary(soundDataTransfer.array())
                    } else {
                        SoundWebSocketListener.sendBinary(
                            AppUtils.intToBytes(frame.size)
                                .reversedArray()
                        )
                    }
                    SoundWebSocketListener.sendBinary(frame)
                }
            }
        }
    }
}
