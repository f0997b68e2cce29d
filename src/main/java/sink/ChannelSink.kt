package sink

/** Records the last value put on a send queue, for inspection while a queue is drained. */
object ChannelSink {
    @Volatile
    var last: ByteArray? = null
        private set

    fun put(value: ByteArray) {
        last = value
    }
}
