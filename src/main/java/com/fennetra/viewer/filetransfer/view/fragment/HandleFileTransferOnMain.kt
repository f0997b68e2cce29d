/*
 * Shows the result on the main thread once handleFileTransferJob has filled pendingFiles.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import androidx.annotation.MainThread
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.TransferState2
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils

@MainThread
internal fun RemoteFTFragment.handleFileTransferOnMain() {
    if (pendingFiles.size > 0) {
        // With files pending, nothing happens until transferCount is 0 or below; then the list
        // refreshes and success is shown.
        if (TransferState2.transferCount <= 0) {
            requestFileList()
            refreshOnUiThread()
            clearAllSelectedFiles()
            (activity as FileTransferActivity).hideLoading()
            ViewerUtils.showToast(
                requireContext(),
                R.string.all_files_transferred_successfully,
            )
        }
        return
    }
    // Reached only with an empty queue.
    requestFileList()
    refreshOnUiThread()
    clearAllSelectedFiles()
    ViewerUtils.showToast(requireContext(), R.string.no_files_found)
}
