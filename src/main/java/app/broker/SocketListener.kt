package app.broker

/**
 * Receives what the attended broker socket (AttendedSocketClient) reports. The socket calls
 * onMessageReceived and onDisconnected; a listener may instead take them as onSocketMessage and
 * onConnectionFailed (AttendedAccessActivity does).
 */
interface SocketListener {
    /** A text message arrived; the first one also marks the socket connected. */
    fun onMessageReceived(hostDetail: String) = onSocketMessage(hostDetail)

    /** The socket closed, or failed without a manual close. */
    fun onDisconnected() = onConnectionFailed()

    fun onSocketMessage(message: String?) {}

    fun onConnectionFailed() {}
}
