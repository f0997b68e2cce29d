/*
 * Shows transfer progress in the activity's dialog and forwards a percentage and a summary to the
 * background service. Both are updated only while the dialog is showing.
 */
package com.fennetra.viewer.filetransfer.view.activity

/**
 * Runnable for UI updates.
 */
class TransferProgressRunnable(
    private val activity: FileTransferActivity,
    private val transferredBytes: Long,
    private val totalBytes: Long,
    private val successCount: Int,
    private val totalCount: Int,
) : Runnable {
    override fun run() {
        val ctx = activity
        ctx.transferProgressDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.updateProgress(successCount, totalCount, transferredBytes, totalBytes)

                // The percentage is computed in Long before narrowing: for example, 512 of 2048
                // bytes gives 25. Zero total bytes yields 0 instead of dividing.
                val progress = if (totalBytes != 0L) {
                    (transferredBytes * 100 / totalBytes).toInt()
                } else {
                    0
                }
                val message = "$successCount of $totalCount file(s) transferred successfully."

                ctx.backgroundService?.updateProgress(progress, message)
            }
        }
    }
}
