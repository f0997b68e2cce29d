package com.fennetra.viewer.session.utils.sound

import android.media.MediaCodec
import android.util.Log

import com.fennetra.viewer.session.utils.socket.SessionSocket

import java.nio.ByteBuffer

/**
 * Body of the capture thread. It loops until the thread is interrupted, the session socket stops,
 * or the activity reports the session has ended.
 */
internal class MicCaptureLoop(private val target: MICSoundDataCapture) : Function0<Unit> {
    override fun invoke(): Unit {
        val pcmBuffer = ByteArray(1024)

        while (true) {
            if (target.captureThread?.isInterrupted == true) {
                return
            }

            if (SessionSocket.isSessionStopped) {
                return
            }
            if (target.sessionActivity!!.isSessionEnded) {
                return
            }

            // While capture is off or the mic is disabled, nothing is read and the loop only
            // rechecks the exit conditions.
            if (target.isCapturing && target.sessionActivity!!.isMicEnabled) {
                val bytesRead = target.audioRecord!!.read(pcmBuffer, 0, pcmBuffer.size)

                // Zero or negative results from read() skip encoding for this pass.
                if (bytesRead > 0) {

                    val encoder = MICSoundDataCapture.encoder
                    encoder?.let {
                        val codec: MediaCodec? = it.codec
                        val inputIndex: Int
                        val sampleData: ByteBuffer
                        val inputBuffers: Array<ByteBuffer>? = codec?.inputBuffers

                        val outputBuffers: Array<ByteBuffer>? = codec?.outputBuffers
                        var outputIndex: Int;
                        try {
                            // A timeout of 0 returns at once. A negative index means no input
                            // buffer is free, so this chunk of PCM is not queued.
                            inputIndex = codec?.dequeueInputBuffer(0)!!//pcm data index
                            if (inputIndex >= 0) {
                                sampleData = inputBuffers!![inputIndex]
                                sampleData.clear()
                                // Only the bytes filled by the last read are queued
                                sampleData.put(pcmBuffer!!, 0, bytesRead)
                                codec.queueInputBuffer(inputIndex, 0, bytesRead, 0, 0)
                            }
                            val bufferInfo: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
                            // Drains every encoded frame that is ready now. Each one is sent
                            // before its buffer goes back to the codec.
                            outputIndex = codec?.dequeueOutputBuffer(bufferInfo, 0)!!//frame index
                            while (outputIndex >= 0) {
                                val eachBuffer: ByteBuffer = outputBuffers!![outputIndex]
                                val outData = ByteArray(bufferInfo.size)
                                eachBuffer.get(outData)
                                eachBuffer.clear()
                                AudioEncoder.sendPacket(outData)
                                codec.releaseOutputBuffer(outputIndex, false)
                                outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0)
                            }
                        } catch (e: Exception) {
                            // Errors are only logged, and the capture loop keeps running.
                            e.printStackTrace()
                            Log.e(
                                AudioEncoder.TAG, "encodeAudio exception : $Unit"
                            )
                        }
                    }
                }
            }
        }
    }


}
