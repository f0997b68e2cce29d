package com.fennetra.viewer.session.utils.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Log

import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.utils.sound.AudioTrackHolder
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.utils.socket.UDPSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.nio.ByteBuffer
import java.util.Collections

/**
 * Decodes AAC into 44100 Hz 16-bit stereo PCM and plays it through an AudioTrack, paced against
 * SessionSocket.serverTimestamp. It registers itself with EventBus when constructed.
 */
class AudioDecoder {

    private var track: AudioTrackHolder? = null
    private var codec: MediaCodec? = null

    /**
     * Only recomputed for non-legacy hosts, so on Android and Mac hosts it stays false and pacing
     * always applies.
     */
    private var videoPaced = false

    /**
     * Decoded frames in arrival order. The head is always the next frame to check.
     */
    private val pendingFrames =
        Collections.synchronizedList(mutableListOf<SoundData>())

    private var foregroundAudio = true

    // Maximum lag of audio behind video before a frame is dropped (ms)
    private val maxLeadMs = 300

    // Android and Mac hosts never bypass the audio/video pacing
    private val legacyHostOs: Boolean

    init {
        EventBus.getDefault().register(this)
        legacyHostOs =
            ViewerUtils.isAndroidHost(SessionSocket.hostDetail.hostOs) ||
                    ViewerUtils.isMacHost(SessionSocket.hostDetail.hostOs)
    }

    /**
     * Every frame drained in this call gets the same pts. With a 0 timeout, input is skipped when
     * no buffer is free.
     */
    fun decodeFrame(buf: ByteArray, len: Int, pts: Long) {

        try {
            val inputBuffers = codec?.getInputBuffers()
            val outputBuffers = codec?.getOutputBuffers()

            val inputIndex = codec?.dequeueInputBuffer(0)
            if (inputIndex!! >= 0) {
                val inputBuffer = inputBuffers!![inputIndex]
                inputBuffer.clear()
                inputBuffer.put(buf, 0, len)
                codec?.queueInputBuffer(inputIndex, 0, len, 0, 0)
            }

            val bufferInfo = MediaCodec.BufferInfo()
            var outputIndex = codec?.dequeueOutputBuffer(bufferInfo, 0)

            while (outputIndex!! >= 0) {

                val outputBuffer: ByteBuffer = outputBuffers!![outputIndex]
                val outData = ByteArray(bufferInfo.size)
                outputBuffer.get(outData)
                outputBuffer.clear()

                val soundData = SoundData()
                soundData.pts = pts
                soundData.data = outData

                pendingFrames.add(soundData)
                // Playback runs on the decoding thread, once for each drained frame.
                playQueuedFrames()

                codec?.releaseOutputBuffer(outputIndex, false)
                outputIndex = codec?.dequeueOutputBuffer(bufferInfo, 0)
            }
        } catch (e: Exception) {
            KeyUtils.writeLog("Decode audio failed : " + e.localizedMessage)
            Log.e(TAG, "decode method exception : " + e.localizedMessage)
        }
    }

    /**
     * Configure and start the AudioTrack and the AAC decoder
     */
    fun start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        track = AudioTrackHolder(
            AudioManager.STREAM_MUSIC
        )

        val audioTrack = track?.target as AudioTrack?
        audioTrack?.release()

        val intSize = AudioTrack.getMinBufferSize(
            44100,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
        )

        val newTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            44100,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
            intSize,
            AudioTrack.MODE_STREAM
        )

        track?.target = newTrack
        newTrack?.play()

        try {
            codec = MediaCodec.createDecoderByType("audio/mp4a-latm")

            var format = MediaFormat()
            format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm")
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2)
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100)
            format.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1000)
            // Mac hosts send ADTS-framed AAC.
            if (ViewerUtils.isMacHost(SessionSocket.hostDetail.hostOs)) {
                format.setInteger(MediaFormat.KEY_IS_ADTS, 1)
            }
            format.setInteger(
                MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC
            )

            val csd = byteArrayOf(0x11.toByte(), 0x90.toByte())
            format.setByteBuffer("csd-0", ByteBuffer.wrap(csd))

            codec?.configure(format, null, null, 0)
            codec?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "start method : Exception : $Unit")
        }
    }

    /**
     * The track is stopped before it is released. Exceptions are only printed.
     */
    fun stop() {
        EventBus.getDefault().unregister(this)
        try {
            track?.let {
                (it.target as AudioTrack?)?.stop()
                (it.target as AudioTrack?)?.release()
            }
            track = null
            codec?.stop()
            codec?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plays at most one frame per call. Example: with serverTime 10000 and a head pts of 9600, the
     * 400 ms gap exceeds 300, so the head is dropped and the next frame is checked. With a head
     * pts of 10700 and video heard within 600 ms, the 700 ms gap keeps it queued.
     */
    private fun playQueuedFrames() {
        if (pendingFrames.isEmpty()) return

        var serverTime = SessionSocket.serverTimestamp
        // Video counts as live only if a packet arrived within the last 600 ms.
        var videoValid = System.currentTimeMillis() -
                SessionSocket.lastReceivedTime <= 600

        if (!legacyHostOs) {
            // Decide whether to bypass the audio/video pacing logic
            videoPaced = ViewerUtils.isLinuxHost(
                SessionSocket.hostDetail.hostOs
            ) || SessionSocket.hostLocked2 ||
                    SessionSocket.isHostLocked ||
                    SessionSocket.isSessionReady ||
                    UDPSocket.getInstance()!!.isUDPReady()
        }

        // Audio lags behind video → drop frame
        if (!videoPaced &&
            serverTime > pendingFrames[0].pts &&
            (serverTime - pendingFrames[0].pts) > maxLeadMs
        ) {
            Log.e(TAG, "Video is faster than audio, GAP = " +
                    (serverTime - pendingFrames[0].pts))
            pendingFrames.removeAt(0)
            playQueuedFrames()
            return
        }

        // Audio is ahead of video → keep the frame queued
        if (!videoPaced &&
            videoValid &&
            pendingFrames[0].pts > serverTime &&
            (pendingFrames[0].pts - serverTime) > 600
        ) {
            Log.e(TAG, "Audio is faster than Video, GAP =  " +
                    (pendingFrames[0].pts - serverTime))
            return
        }

        // Play the frame
        val frame = pendingFrames.removeAt(0)

        // In the foreground, frames always play. In the background they play only when
        // backgroundAudioState is ON. The frame has already been dequeued either way.
        val shouldPlay =
            (!foregroundAudio &&
                    SessionSocket.backgroundAudioState ==
                    SessionActivity.BackgroundAudioState.ON) ||
                    foregroundAudio

        val currentTrack = track
        if (shouldPlay && currentTrack != null) {
            val data = frame.data!!
            val len = data.size

            // Empty decoder output is never written to the track.
            if (len != 0) {
                try {
                    (currentTrack.target as AudioTrack?)?.write(data, 0, len)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("MyAudioTrack", "AudioTrack Exception : $Unit")
                }
            }
        }
    }

    /**
     * Type 304 clears foregroundAudio, and 305 or 328 set it. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusData) {
        when (event.type) {
            304 ->
                foregroundAudio = false

            305,
            328 ->
                foregroundAudio = true
        }
    }

    companion object {
        private val TAG = AudioDecoder::class.simpleName
    }
}
