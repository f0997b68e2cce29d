/*
 * Finishes a transfer on the activity. It replaces the transfer notification with a completion
 * one, posts the toast half a second later and closes the progress dialog. Unless told to skip, it
 * then reloads the side that received the files and schedules a log upload.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.os.Handler
import android.os.Looper
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import app.notification.TransferNotifier

/**
 * Runnable for transfer completion.
 */
class TransferCompleteRunnable(
    private val activity: FileTransferActivity,
    private val skipRefresh: Boolean,
    private val showToast: Boolean,
    private val messageResId: Int,
) : Runnable {
    override fun run() {
        val ctx = activity
        FileTransferActivity.logMessage("Transfer completed")

        ctx.hideTransferNotification()

        ctx.notificationHolder = TransferNotifier(ctx, 2)
        // Sync transfers get their own completion text, and the delayed toast is also suppressed
        // for them.
        if (FTSocket.isSyncTransfer) {
            ctx.notificationHolder?.showTransferComplete(ctx.getString(R.string.ft_transfer_completed_sync))
        } else {
            ctx.notificationHolder?.showTransferComplete(ctx.getString(R.string.ft_transfer_completed))
        }

        Handler(Looper.getMainLooper()).postDelayed(DelayedMessageRunnable(messageResId, ctx, showToast), 500)

        ctx.hideProgressDialog()

        // Log upload is scheduled only on this refresh path, so skipRefresh skips it too.
        if (!skipRefresh) {
            if (FTSocket.isRemoteTarget) {
                ctx.remoteFragment?.let { fragment ->
                    fragment.navigateTo(FTSocket.remoteCurrentPath)
                    fragment.clearAllSelectedFiles()
                }
            } else {
                ctx.localFragment?.let { fragment ->
                    FTSocket.resetLocalListing()
                    val path = LocalFTFragment.getCurrentPath()
                    fragment.loadDirectory(path, false, false)
                    fragment.clearAllSelectedFiles()
                }
            }

            ctx.scheduleUploadLogs()
        }
    }
}
