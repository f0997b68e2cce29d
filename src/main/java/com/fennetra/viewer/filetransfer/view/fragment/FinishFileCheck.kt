/*
 * Acts only after scanIndex has reached pendingFiles.size, then either ends an empty run or starts
 * a ready one, and refreshes the UI.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity

internal fun RemoteFTFragment.finishFileCheck() {
    if (scanIndex >= pendingFiles.size) {
        // An empty queue resets selection and transfer state; a non-empty one starts only when the
        // socket is ready and hasLoaded is false.
        if (pendingFiles.isEmpty()) {
            (activity as? FileTransferActivity)?.hideProgressDialog()
            clearAllSelectedFiles()
            FTSocket.resetTransferState()
        } else if (FTSocket.isTransferReady) {
            if (!hasLoaded) {
                startTransfer(true)
            }
        }
        refreshOnUiThread()
    }
}
