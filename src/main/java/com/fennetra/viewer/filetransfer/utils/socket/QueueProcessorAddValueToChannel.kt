package com.fennetra.viewer.filetransfer.utils.socket

import kotlinx.coroutines.sync.Mutex
import sink.ChannelSink

internal class QueueProcessorAddValueToChannel(
    private val queueProcessor: QueueProcessor,
    private val value: ByteArray
) {

    suspend operator fun invoke() {
        val mutex: Mutex = queueProcessor.mutex
        // Callers take turns here, so each value is recorded and sent before the next caller's
        // value starts.
        mutex.lock()
        ChannelSink.put(value)
        // The lock is released whether or not the send succeeds
        try {
            queueProcessor.channel.send(value)
        } finally {
            mutex.unlock()
        }
    }
}
