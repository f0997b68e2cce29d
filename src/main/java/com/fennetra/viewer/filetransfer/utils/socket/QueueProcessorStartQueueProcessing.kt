package com.fennetra.viewer.filetransfer.utils.socket

import kotlinx.coroutines.channels.ClosedReceiveChannelException

internal class QueueProcessorStartQueueProcessing(
    private val queueProcessor: QueueProcessor
) {

    suspend operator fun invoke() {
        // Loops until the channel is closed and emptied; receive then throws, which ends
        // processing normally.
        while (true) {
            try {
                queueProcessor.process(queueProcessor.channel.receive()!!)
            } catch (e: ClosedReceiveChannelException) {
                return
            }
        }
    }
}
