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
    override fun a(state: TransferState?) {
        when(state) {
            TransferState.COMPLETED -> {
                logDebug("Feedback uploaded to bucket - SUCCESS", "s")
                file.delete()
            }
            TransferState.FAILED -> logDebug("Feedback uploaded to bucket - FAILED", "s")
            else -> {}
        }
    }

    /**
     * Progress is not tracked.
     */
    override fun b(bytesCurrent: Long, bytesTotal: Long) {}

}
