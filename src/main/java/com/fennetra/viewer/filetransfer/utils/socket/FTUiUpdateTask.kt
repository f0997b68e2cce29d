/*
 * Builds a TransferCompleteRunnable from the transfer outcome and posts it to the UI thread of
 * FTSocket.mActivity.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import com.fennetra.viewer.filetransfer.view.activity.TransferCompleteRunnable

class FTUiUpdateTask(val status: Int, val code: Int, val enabled: Boolean) :
    Runnable {
    override fun run() {

        val fileTransferActivity = FTSocket.mActivity
        // The third argument is true if status is nonzero, the transfer was cancelled, or no
        // transfer is in progress.
        val completeRunnable =
            TransferCompleteRunnable(
                fileTransferActivity,
                enabled,
                status != 0 || FTSocket.isCancelled || !FTSocket.isTransferInProgress,
                code
            )
        fileTransferActivity.runOnUiThread(completeRunnable)
    }
}
