package com.fennetra.viewer.filetransfer.utils.socket

internal class QueueProcessorStopProcessing(
    private val queueProcessor: QueueProcessor
) {

    suspend operator fun invoke() {
        // Values already queued are still received; the processing loop returns once they are
        // drained.
        queueProcessor.channel.close()
    }
}
