package com.fennetra.viewer.session.utils

import android.media.MediaCodec
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.ViewerUtils

class VideoDecoder  {
    companion object {
        fun log(message: String) = ViewerUtils.logDebug("DECODER-> $message", "j")
        var tag = ""
    }

    var lastTimestamp: Long = 0
    var width = 0
    var height = 0
    var ready = false

    val callback = DecoderCallback(this)
    var codec: MediaCodec? = null


    fun switchToFfmpeg() {
        val socket = SessionSocket.instance
        socket.canSendInput = false
        socket.initDecoder(width, height, socket.h264Enabled, !ready)
        log("Switching to FFMPEG")
    }

    fun releaseCodec() {
        try {
            val socket = SessionSocket.instance
            // Queued indices belong to this codec and mean nothing to a later one, so they are
            // dropped first.
            socket.messageQueue.clear()
            // A failed flush is ignored so stop and release still run.
            runCatching {
                codec?.flush()
            }
            codec?.stop()
            codec?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Nulled even if release throws, so later codec?. calls do nothing.
        codec = null
    }
}
