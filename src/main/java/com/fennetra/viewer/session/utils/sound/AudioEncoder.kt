package com.fennetra.viewer.session.utils.sound

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Log

import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.ViewerUtils

import java.nio.ByteBuffer
import java.util.Arrays

class AudioEncoder {
    var codec: MediaCodec? = null

    /**
     * Starts the AAC encoder for the microphone: 44100 Hz stereo AAC-LC at 128 kbit/s, the format
     * the host's sound decoder expects (the same as the host's sound, see AudioDecoder).
     */
    fun start() {
        try {
            val format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            format.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1000)
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384)
            val encoder = MediaCodec.createEncoderByType("audio/mp4a-latm")
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder.start()
            codec = encoder
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "start exception : " + e.localizedMessage)
        }
    }

    /**
     * Queues one chunk of microphone PCM and sends every AAC frame that is ready ([sendPacket]),
     * as the capture loop in MicCaptureLoop does. A chunk that finds no free input buffer is
     * dropped; errors are only logged.
     */
    @Synchronized
    fun encode(pcm: ByteArray) {
        val codec = codec ?: return
        try {
            val inputIndex = codec.dequeueInputBuffer(0)
            if (inputIndex >= 0) {
                val input = codec.getInputBuffer(inputIndex) ?: return
                input.clear()
                val length = minOf(pcm.size, input.capacity())
                input.put(pcm, 0, length)
                codec.queueInputBuffer(inputIndex, 0, length, 0, 0)
            }
            val bufferInfo = MediaCodec.BufferInfo()
            var outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0)
            while (outputIndex >= 0) {
                val output = codec.getOutputBuffer(outputIndex)
                if (output != null && bufferInfo.size > 0) {
                    val frame = ByteArray(bufferInfo.size)
                    output.position(bufferInfo.offset)
                    output.get(frame)
                    sendPacket(frame)
                }
                codec.releaseOutputBuffer(outputIndex, false)
                outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "encode exception : " + e.localizedMessage)
        }
    }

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
                        soundDataTransfer.put(ViewerUtils.intToBytes(frame.size).reversedArray())
                        var tempBuffer: ByteBuffer = ByteBuffer.allocate(12)
                        Arrays.fill(tempBuffer.array(), 0.toByte())
                        soundDataTransfer.put(tempBuffer)
                        SoundWebSocketListener.sendBinary(soundDataTransfer.array())
                    } else {
                        SoundWebSocketListener.sendBinary(
                            ViewerUtils.intToBytes(frame.size)
                                .reversedArray()
                        )
                    }
                    SoundWebSocketListener.sendBinary(frame)
                }
            }
        }
    }
}
