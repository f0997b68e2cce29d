package com.fennetra.viewer.filetransfer.utils.socket

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

/**
 * Hands queued frames to process one at a time, in the order they were added, on the coroutine
 * that runs startQueueProcessing. After stopProcessing, reset gives a fresh queue.
 */
class QueueProcessor(private val handler: (ByteArray) -> Unit) {
    val mutex = Mutex()

    var channel: Channel<ByteArray?> = Channel(Channel.UNLIMITED)
        private set

    fun process(value: ByteArray) = handler(value)

    fun reset() {
        channel = Channel(Channel.UNLIMITED)
    }

    suspend fun addValueToChannel(value: ByteArray) = QueueProcessorAddValueToChannel(this, value).invoke()

    suspend fun startQueueProcessing() = QueueProcessorStartQueueProcessing(this).invoke()

    suspend fun stopProcessing() = QueueProcessorStopProcessing(this).invoke()
}
