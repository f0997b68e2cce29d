package com.fennetra.viewer.session.utils.sound

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import kotlin.concurrent.thread

class MICSoundDataCapture {
    internal var captureThread: Thread? = null
    /**
     * Log lines from this class appear under SoundViewHelper's simple name.
     */
    private val tag = SoundViewHelper::class.java.simpleName

    internal var audioRecord: AudioRecord? = null
    var isCapturing = false
    internal var sessionActivity : SessionActivity?= null
    companion object {
        /**
         * The encoder lives in the companion object, so every instance shares one encoder, which
         * is created at most once here.
         */
        var encoder: AudioEncoder?= null
    }



    fun startSoundCapture(mSessionActivity: SessionActivity) {
        sessionActivity = mSessionActivity
        if(encoder == null){
            ViewerUtils.logDebug("MIC Sound  -> Audio encoder initialized ", tag)
            encoder = AudioEncoder()
            encoder?.start()
        }

        // sessionActivity was assigned just above, so the !! cannot fail here.
        sessionActivity!!.isMicStopped = false
        isCapturing = true


        ViewerUtils.logDebug("MIC Sound  -> startSoundCapture ", tag)
        // Without RECORD_AUDIO the capture flags are still set, but nothing is recorded and no
        // thread starts.
        if (B.f_2.a(sessionActivity!!, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED){
            ViewerUtils.logDebug("MIC Sound  -> Permission enabled. Capture MIC sound started ", tag)
            // At 44100 Hz, stereo, 16-bit, that is 176400 bytes/s, so a 2048-byte buffer holds 512
            // frames, about 11.6 ms.
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                44100,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                2048
            )

            // If initialization fails, no thread starts even though isCapturing is already true.
            if (audioRecord!!.state == AudioRecord.STATE_INITIALIZED) {
                ViewerUtils.logDebug("MIC Sound  -> Recorder initialized ", tag)
                audioRecord!!.startRecording()
                captureThread = thread(start = true) {
                    val buffer = ByteArray(2048)
                    while (isCapturing) {
                        // A null recorder ends the loop, and zero or negative results from read
                        // are skipped.
                        val read = audioRecord?.read(buffer, 0, buffer.size) ?: break
                        if (read > 0) {
                            // The buffer is trimmed to the bytes read and copied, so the encoder
                            // gets the exact length while the buffer is reused.
                            encoder?.encode(buffer.copyOf(read))
                        }
                    }
                }
            }
        }
    }


}
