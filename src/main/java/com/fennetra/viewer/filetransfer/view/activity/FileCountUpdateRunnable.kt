/*
 * Pushes a file count to the activity's progress dialog when run on the UI thread.
 */
package com.fennetra.viewer.filetransfer.view.activity

/**
 * Runnable for UI updates.
 */
class FileCountUpdateRunnable(
    private val activity: FileTransferActivity,
    private val totalCount: Int,
) : Runnable {
    private val transferredCount: Int = 0

    override fun run() {
        val ctx = activity
        // Does nothing when there is no dialog or when it is no longer showing.
        ctx.transferProgressDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.updateFileCount(transferredCount, totalCount)
            }
        }
    }
}
