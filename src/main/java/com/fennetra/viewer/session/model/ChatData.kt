/*
 * Holds one chat message's text, its kind, and an optional timestamp.
 */
package com.fennetra.viewer.session.model

data class ChatData(
        var messageText: String = "",
        var messageType: Int = 0,
        var messageTime: Long?
) {
    /**
     * messageType is expected to hold one of these two values.
     */
    companion object {
        const val CHAT_RECEIVED_MESSAGE = 1
        const val CHAT_SEND_MESSAGE = 2
    }
}
