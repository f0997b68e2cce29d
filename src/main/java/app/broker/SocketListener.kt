package app.broker

/**
 * Told what the attended-access socket (AttendedSocketClient) receives: each text frame, and the
 * end of the connection (a close, or a failure that was not a manual close).
 */
interface SocketListener {
    fun onSocketMessage(message: String?)

    fun onConnectionFailed()

    /** The names AttendedSocketClient calls them by. */
    fun onMessageReceived(message: String?) = onSocketMessage(message)

    fun onDisconnected() = onConnectionFailed()
}
