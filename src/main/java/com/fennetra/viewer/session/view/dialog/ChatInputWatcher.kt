/*
 * Watches the chat input and switches the dialog between its empty and non-empty states. Blank
 * text disables the send button and, if there are no messages, shows the placeholder; non-blank
 * text hides the placeholder and enables sending. When sendTypingStatus is true, it sends -6 or -5
 * to the host once per switch, using the dialog's two flags, and entering one state clears the
 * other state's flag.
 */
package com.fennetra.viewer.session.view.dialog

import android.view.View
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.BaseTextWatcher

class ChatInputWatcher(
    private val dialog: ChatDialog,
    private val sendTypingStatus: Boolean
) : BaseTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null or whitespace-only text counts as empty.
        val hasText = (s ?: "").trim().isNotEmpty()
        if (!hasText) {
            dialog.showIndicatorSent = false
            dialog.binding.headerImage.setEnabled(false)
            if (dialog.messages().isEmpty()) {
                dialog.binding.listContainer.setVisibility(View.VISIBLE)
            }
            if (!dialog.hideIndicatorSent && sendTypingStatus) {
                SessionSocket.sendChatStatus(-6)
                dialog.hideIndicatorSent = true
            }
        } else {
            dialog.binding.listContainer.setVisibility(View.GONE)
            dialog.hideIndicatorSent = false
            dialog.binding.headerImage.setEnabled(true)
            if (!dialog.showIndicatorSent && sendTypingStatus) {
                SessionSocket.sendChatStatus(-5)
                dialog.showIndicatorSent = true
            }
        }
    }
}
