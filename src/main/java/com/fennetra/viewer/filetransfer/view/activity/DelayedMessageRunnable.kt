/*
 * Shows a toast with the given string resource when run, but only when the message was requested
 * and FTSocket's shared isSyncTransfer flag is false at that moment.
 */
package com.fennetra.viewer.filetransfer.view.activity

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Runnable that shows the completion message after a delay.
 */
class DelayedMessageRunnable(
    private val messageResId: Int,
    private val activity: FileTransferActivity,
    private val showMessage: Boolean,
) : Runnable {
    override fun run() {
        val ctx = activity
        if (!FTSocket.isSyncTransfer && showMessage) {
            ViewerUtils.showToast(ctx, messageResId)
        }
    }
}
