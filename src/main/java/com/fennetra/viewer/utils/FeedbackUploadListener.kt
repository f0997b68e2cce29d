package com.fennetra.viewer.utils

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import java.io.File

/**
 * File upload listener for feedback file
 */
class FeedbackUploadListener(val file: File) : TransferListener {

    /**
     * The local file is deleted only after a COMPLETED upload. On FAILED it is kept, and other
     * states are ignored.
     */
    override fun onStateChanged(id: Int, state: TransferState?) {
        when(state) {
            TransferState.COMPLETED -> {
                ViewerUtils.logDebug("Feedback uploaded to bucket - SUCCESS", "s")
                file.delete()
            }
            TransferState.FAILED -> ViewerUtils.logDebug("Feedback uploaded to bucket - FAILED", "s")
            else -> {}
        }
    }

    /**
     * Progress is not tracked.
     */
    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}

    /**
     * A failed upload also reports the FAILED state, which is logged there.
     */
    override fun onError(id: Int, ex: Exception?) {}

}
