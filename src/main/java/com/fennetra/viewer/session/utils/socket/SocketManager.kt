package com.fennetra.viewer.session.utils.socket

/** Counts the user's reconnection attempts of the current session. */
object SocketManager {
    @JvmField
    var reconnectCount = 0
}
