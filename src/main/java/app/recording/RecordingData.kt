/*
 * Pairs a recorded byte buffer with a flag saying whether it holds video frame data.
 */
package app.recording

data class RecordingData(

    val byteArray: ByteArray,
    val isVideoFrame: Boolean
)
