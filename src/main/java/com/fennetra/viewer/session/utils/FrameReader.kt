/*
 * Holds two independent pipelines behind separate locks. One is a surfaceless MediaCodec decoder
 * whose newest picture becomes an ARGB array for a GL renderer; the other is a MediaMuxer recorder
 * that copies already-encoded samples into an mp4. initDecoder comes before decodeFrame, and
 * initRecorderFile before recordVideo. Until a key frame with usable parameter sets arrives, video
 * is dropped and recorded sound is queued; then the tracks are added and the muxer started. Both
 * are reached through the getInstance singleton.
 */
package com.fennetra.viewer.session.utils

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Software side of the video path, used when MediaCodec cannot draw on the canvas surface: frames
 * are decoded to memory and [latestFrame] (ARGB, [recorderHandle] x [decoderHandle]) is drawn by
 * FrameRenderer. It also writes session recordings: encoded H.264/H.265 frames and AAC sound go
 * into an mp4 file through MediaMuxer, without re-encoding.
 */
class FrameReader private constructor() {
    /** Width of the decoded frame. */
    @Volatile
    var recorderHandle = 0

    /** Height of the decoded frame. */
    @Volatile
    var decoderHandle = 0

    /**
     * A new array is made for each decoded picture, so readers can spot a change by reference;
     * volatile makes the swap visible to the render thread.
     */
    @Volatile
    var latestFrame: IntArray? = null
    private var decoder: MediaCodec? = null
    /**
     * Guards decoder only; recording uses recorderLock, so a write never waits on a decode.
     */
    private val decoderLock = Any()

    private var muxer: MediaMuxer? = null
    private var muxerStarted = false
    private var withAudio = false
    private var videoTrack = -1
    private var audioTrack = -1
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Microseconds of the last written sample per track; a sample not later than these is dropped.
     */
    private var lastVideoUs = -1L
    private var lastAudioUs = -1L
    /**
     * Sound that came before the muxer started, with its microsecond time; startTracks flushes it.
     */
    private val pendingAudio = ArrayList<Pair<ByteArray, Long>>()
    private val recorderLock = Any()

    // ---------------------------------------------------------------- Decoding

    fun initDecoder(width: Int, height: Int, isH264: Boolean) {
        synchronized(decoderLock) {
            releaseDecoder()
            recorderHandle = width
            decoderHandle = height
            val mime = if (isH264) MediaFormat.MIMETYPE_VIDEO_AVC else MediaFormat.MIMETYPE_VIDEO_HEVC
            try {
                val format = MediaFormat.createVideoFormat(mime, width, height)
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
                val codec = MediaCodec.createDecoderByType(mime)
                codec.configure(format, null, null, 0)
                codec.start()
                decoder = codec
            } catch (e: Exception) {
                VideoDecoder.log("Software decoder failed : " + e.message)
                // With no decoder, decodeFrame returns at once.
                decoder = null
            }
        }
    }

    /** Decodes one frame and keeps the newest picture in [latestFrame]. */
    fun decodeFrame(data: ByteArray) {
        synchronized(decoderLock) {
            val codec = decoder ?: return
            try {
                // Waits at most 10 ms for an input slot; without one the data is dropped, but
                // ready output is still drained.
                val inIndex = codec.dequeueInputBuffer(10_000L)
                if (inIndex >= 0) {
                    val input = codec.getInputBuffer(inIndex) ?: return
                    input.clear()
                    input.put(data, 0, minOf(data.size, input.remaining()))
                    // The timestamp is wall-clock microseconds, not the stream's pts.
                    codec.queueInputBuffer(inIndex, 0, minOf(data.size, input.capacity()), System.nanoTime() / 1000, 0)
                }
                val info = MediaCodec.BufferInfo()
                // Only the first dequeue waits. The loop takes every ready picture, so only the
                // last stays in latestFrame, and negative codes such as format-changed end it.
                var outIndex = codec.dequeueOutputBuffer(info, 10_000L)
                while (outIndex >= 0) {
                    codec.getOutputImage(outIndex)?.use { image ->
                        latestFrame = yuvToArgb(image)
                        recorderHandle = image.width
                        decoderHandle = image.height
                    }
                    codec.releaseOutputBuffer(outIndex, false)
                    outIndex = codec.dequeueOutputBuffer(info, 0L)
                }
            } catch (e: Exception) {
                VideoDecoder.log("Software decode failed : " + e.message)
            }
        }
    }

    /**
     * Converts YUV 4:2:0 to ARGB with BT.601 full-range coefficients; each chroma sample covers a
     * 2x2 block, and the strides handle planar and interleaved layouts. Example: Y 128 with U and
     * V at 128 gives 0xFF808080.
     */
    private fun yuvToArgb(image: android.media.Image): IntArray {
        val width = image.width
        val height = image.height
        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]
        val out = IntArray(width * height)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val y = (yPlane.buffer.get(row * yPlane.rowStride + col * yPlane.pixelStride).toInt() and 0xFF)
                val uvRow = row / 2
                val uvCol = col / 2
                val u = (uPlane.buffer.get(uvRow * uPlane.rowStride + uvCol * uPlane.pixelStride).toInt() and 0xFF) - 128
                val v = (vPlane.buffer.get(uvRow * vPlane.rowStride + uvCol * vPlane.pixelStride).toInt() and 0xFF) - 128
                val r = (y + 1.402f * v).toInt().coerceIn(0, 255)
                val g = (y - 0.344f * u - 0.714f * v).toInt().coerceIn(0, 255)
                val b = (y + 1.772f * u).toInt().coerceIn(0, 255)
                out[row * width + col] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return out
    }

    fun releaseDecoder() {
        synchronized(decoderLock) {
            // Each call is wrapped so that a throwing stop still lets release run.
            runCatching { decoder?.stop() }
            runCatching { decoder?.release() }
            decoder = null
        }
    }

    // ---------------------------------------------------------------- Recording

    /** Opens [path] for a recording of [width] x [height]; [mode] 1 records sound too. */
    fun initRecorderFile(path: String, width: Int, height: Int, mode: Int) {
        synchronized(recorderLock) {
            // Closes any recording still open before the new file is created.
            stopRecorderLocked()
            // An IOException from opening the file reaches the caller and leaves muxer null.
            muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            withAudio = mode == 1
            videoWidth = width
            videoHeight = height
            videoTrack = -1
            audioTrack = -1
            lastVideoUs = -1L
            lastAudioUs = -1L
            pendingAudio.clear()
            muxerStarted = false
        }
    }

    /**
     * Writes one sample. Video: Annex-B frame, [pts] in 90 kHz units; the tracks start with the
     * first key frame, whose parameter sets describe the stream. Sound: one AAC frame (an ADTS
     * header is dropped), [pts] in 44.1 kHz samples.
     */
    fun recordVideo(data: ByteArray, pts: Long, duration: Long, isKeyFrame: Boolean, isVideo: Boolean) {
        synchronized(recorderLock) {
            val mux = muxer ?: return
            try {
                if (isVideo) {
                    if (!muxerStarted) {
                        // Before the tracks exist, only a key frame can start them. Other frames
                        // are discarded, and a key frame without parameter sets waits for the next
                        // one.
                        if (!isKeyFrame) return
                        if (!startTracks(mux, data)) return
                    }
                    // pts 90000 gives 1000000 µs, one second.
                    val us = pts * 1000L / 90L
                    if (us <= lastVideoUs) return
                    lastVideoUs = us
                    writeSample(mux, videoTrack, data, us, isKeyFrame)
                } else {
                    if (!withAudio) return
                    val frame = stripAdts(data)
                    // pts 44100 samples gives 1000000 µs.
                    val us = pts * 1_000_000L / 44_100L
                    if (!muxerStarted) {
                        // Early sound is queued rather than dropped.
                        pendingAudio.add(frame to us)
                        return
                    }
                    if (us <= lastAudioUs) return
                    lastAudioUs = us
                    writeSample(mux, audioTrack, frame, us, false)
                }
            } catch (e: Exception) {
                VideoDecoder.log("Recording write failed : " + e.message)
            }
        }
    }

    /**
     * All tracks are added before start, since MediaMuxer takes no tracks afterwards; queued sound
     * is written after that.
     */
    private fun startTracks(mux: MediaMuxer, keyFrame: ByteArray): Boolean {
        val units = nalUnits(keyFrame)
        // The stream counts as H.265 when any unit has a VPS, SPS or PPS type (32..34); those
        // units all go into csd-0, each with a start code.
        val hevc = units.any { unitType(it, true) in 32..34 }
        val format: MediaFormat
        if (hevc) {
            val config = units.filter { unitType(it, true) in 32..34 }
            if (config.isEmpty()) return false
            format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, videoWidth, videoHeight)
            format.setByteBuffer("csd-0", ByteBuffer.wrap(config.fold(ByteArray(0)) { all, unit -> all + START_CODE + unit }))
        } else {
            // H.264 needs both an SPS (7) and a PPS (8); if either is missing, the start is
            // cancelled.
            val sps = units.firstOrNull { unitType(it, false) == 7 } ?: return false
            val pps = units.firstOrNull { unitType(it, false) == 8 } ?: return false
            format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoWidth, videoHeight)
            format.setByteBuffer("csd-0", ByteBuffer.wrap(START_CODE + sps))
            format.setByteBuffer("csd-1", ByteBuffer.wrap(START_CODE + pps))
        }
        videoTrack = mux.addTrack(format)
        if (withAudio) {
            val audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44_100, 2)
            // AudioSpecificConfig: AAC LC, 44.1 kHz, two channels.
            audio.setByteBuffer("csd-0", ByteBuffer.wrap(byteArrayOf(0x12, 0x10)))
            audioTrack = mux.addTrack(audio)
        }
        mux.start()
        muxerStarted = true
        // Follows the same rising-time rule as recordVideo, in arrival order.
        pendingAudio.forEach { (frame, us) ->
            if (us > lastAudioUs) {
                lastAudioUs = us
                writeSample(mux, audioTrack, frame, us, false)
            }
        }
        pendingAudio.clear()
        return true
    }

    private fun writeSample(mux: MediaMuxer, track: Int, data: ByteArray, us: Long, keyFrame: Boolean) {
        // Track -1 was never added, for example sound while recording video only.
        if (track < 0 || data.isEmpty()) return
        val info = MediaCodec.BufferInfo()
        info.set(0, data.size, us, if (keyFrame) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
        mux.writeSampleData(track, ByteBuffer.wrap(data), info)
    }

    fun stopRecorder() {
        synchronized(recorderLock) { stopRecorderLocked() }
    }

    private fun stopRecorderLocked() {
        val mux = muxer ?: return
        // stop is called only after a successful start, since MediaMuxer throws otherwise; release
        // runs either way.
        runCatching { if (muxerStarted) mux.stop() }
        runCatching { mux.release() }
        muxer = null
        muxerStarted = false
        pendingAudio.clear()
    }

    companion object {
        /**
         * The four-byte Annex-B start code put in front of each parameter set in the csd buffers.
         */
        private val START_CODE = byteArrayOf(0, 0, 0, 1)

        @Volatile
        private var instance: FrameReader? = null

        @JvmStatic
        fun getInstance(): FrameReader = instance ?: synchronized(this) {
            instance ?: FrameReader().also { instance = it }
        }

        /** The NAL units of an Annex-B buffer, without their start codes. */
        fun nalUnits(data: ByteArray): List<ByteArray> {
            val starts = ArrayList<Pair<Int, Int>>()
            var i = 0
            while (i + 3 <= data.size) {
                if (data[i].toInt() == 0 && data[i + 1].toInt() == 0) {
                    if (data[i + 2].toInt() == 1) {
                        starts.add(i to i + 3); i += 3; continue
                    }
                    // Tried only when the third byte is zero, so 00 00 01 and 00 00 00 01 are each
                    // counted once.
                    if (i + 4 <= data.size && data[i + 2].toInt() == 0 && data[i + 3].toInt() == 1) {
                        starts.add(i to i + 4); i += 4; continue
                    }
                }
                i++
            }
            return starts.mapIndexed { index, (_, begin) ->
                val end = if (index + 1 < starts.size) starts[index + 1].first else data.size
                data.copyOfRange(begin, end)
            }.filter { it.isNotEmpty() }
        }

        /**
         * H.265 keeps the type in bits 1..6 of the first byte and H.264 in bits 0..4: 0x40 gives
         * 32 as H.265, and 0x67 gives 7 as H.264.
         */
        fun unitType(unit: ByteArray, hevc: Boolean): Int =
            if (hevc) (unit[0].toInt() shr 1) and 0x3F else unit[0].toInt() and 0x1F

        /** Drops a 7- or 9-byte ADTS header. */
        fun stripAdts(frame: ByteArray): ByteArray {
            if (frame.size > 7 && (frame[0].toInt() and 0xFF) == 0xFF && (frame[1].toInt() and 0xF0) == 0xF0) {
                // The low bit of byte 1 is protection_absent; 0 means a CRC follows, so the header
                // is 9 bytes, otherwise 7. A frame no longer than its header is kept whole.
                val header = if ((frame[1].toInt() and 0x01) == 0) 9 else 7
                if (frame.size > header) return frame.copyOfRange(header, frame.size)
            }
            return frame
        }
    }
}
