/*
 * Passes MediaCodec's asynchronous callbacks on to a VideoDecoder. Free input buffer indices go
 * onto the shared SessionSocket message queue, and decoded output buffers are released straight
 * for rendering. A codec error hands decoding over through switchToFfmpeg, and a format change
 * clears the decoder's ready flag.
 */
package com.fennetra.viewer.session.utils

import android.media.MediaCodec
import android.media.MediaFormat
import com.fennetra.viewer.session.utils.socket.SessionSocket

class DecoderCallback(val decoder: VideoDecoder) : MediaCodec.Callback() {
    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        // Remember the free input buffer so the socket can fill it with incoming frame data
        val socket = SessionSocket.instance
        // The contains check keeps an index from being queued twice if the codec reports the same
        // buffer again.
        if (!socket.messageQueue.contains(index)) {
            socket.messageQueue.add(index)
        }
    }

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        try {
            // Passing true renders the buffer to the codec's output surface while returning it to
            // the codec.
            decoder.codec?.releaseOutputBuffer(index, true)
        } catch (ex: Exception) {
            VideoDecoder.log("Media Codec onOutputBufferAvailable exception. Index = $index EXCEPTION = ${ex.localizedMessage}")
        }
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        VideoDecoder.log("Media Codec onError. Error = ${e.message}")
        decoder.switchToFfmpeg()
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        VideoDecoder.log("Media Codec Output format changed")
        // switchToFfmpeg passes !ready to initDecoder, so an error after a format change is
        // reported with true.
        decoder.ready = false
    }
}
